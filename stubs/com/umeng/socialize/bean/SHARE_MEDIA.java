// Stand-in for the Umeng share service (com.umeng.socialize): the share targets. With no share
// board here, every share goes to MORE (a file the device can hand on).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    MORE
}
