/*
 * Reads and writes the signed-in user's token, name, prison, avatar and last sync time in the
 * private "user" SharedPreferences file. Each getter and setter opens the file again through
 * getPreferences, and every value is a string. Getters return null for a key never written. Writes
 * use apply(), so they are visible in memory at once and reach disk in the background.
 */
package ren.qiutu.app.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferences {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static String getToken(Context context) {
        // Every getter in this class defaults to null, not to the empty strings declared in User.
        return getPreferences(context).getString("token", null);
    }

    public static void setToken(Context context, String token) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("token", token);
        // SharedPreferences treats a null value in putString as a removal, so setToken(context,
        // null) makes getToken return null again.
        editor.apply();
    }

    public static String getAvatar(Context context) {
        return getPreferences(context).getString("avatar", null);
    }

    public static void setAvatar(Context context, String avatar) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("avatar", avatar);
        editor.apply();
    }

    public static String getUsername(Context context) {
        return getPreferences(context).getString("username", null);
    }

    public static void setUsername(Context context, String username) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("username", username);
        editor.apply();
    }

    public static String getPrison(Context context) {
        return getPreferences(context).getString("prison", null);
    }

    public static void setPrison(Context context, String prison) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("prison", prison);
        editor.apply();
    }

    public static String getLastSyncTime(Context context) {
        return getPreferences(context).getString("lastSyncTime", null);
    }

    /**
     * Any string is stored as is; no time format is checked or parsed here.
     */
    public static void setLastSyncTime(Context context, String lastSyncTime) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("lastSyncTime", lastSyncTime);
        editor.apply();
    }
}
