/*
 * Stand-in for the QQ sign-in service (Tencent Open SDK). There is no QQ here: login answers at once
 * with this device's identity for the app id, kept in the stand-in's own preferences, a fresh access
 * token and the profile (nickname, avatar) that goes with it.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    /** Avatars are served by the local file host (stubs/backend/files/avatar.png). */
    private static final String AVATAR_URL = "http://q.qlogo.example/avatar.png";
    private static final long EXPIRES_IN = 90L * 24 * 3600;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        SharedPreferences preferences = context.getSharedPreferences("tencent_" + appId, Context.MODE_PRIVATE);
        String openid = preferences.getString("openid", null);
        if (openid == null) {
            openid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            preferences.edit().putString("openid", openid).apply();
        }
        try {
            JSONObject response = new JSONObject();
            response.put("openid", openid);
            response.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            response.put("expires_in", String.valueOf(EXPIRES_IN));
            response.put("nickname", "QQ用户" + openid.substring(0, 6));
            response.put("figureurl_qq_2", AVATAR_URL);
            listener.onComplete(response);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
