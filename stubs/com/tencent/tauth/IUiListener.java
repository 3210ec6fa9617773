/*
 * Stand-in for the QQ sign-in service (Tencent Open SDK): the listener that receives the sign-in's
 * answer.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);
}
