/*
 * Read-only holder with no setters; its fields are filled from the login JSON by name.
 */
package ren.qiutu.app.data.bean;

import android.support.annotation.Keep;

/**
 * The user the login answer carries.
 */
@Keep
public class User {
    private String token;
    private String username;
    private String avatar;
    private String prison;

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPrison() {
        return prison;
    }
}
