/*
 * View contract for showing a message from either text or a string resource id.
 */
package me.lanvitia.lib.base;

import android.support.annotation.StringRes;

public interface BaseView {

    void toast(String msg);

    void toast(@StringRes int res);
}
