/*
 * Reads and writes the app's settings in the private "config" SharedPreferences file through
 * static getter and setter pairs, one pair per key. Each call fetches the file again from the
 * Context, so no state is held in this class. Getters supply a default when a key has never been
 * written. Setters commit through apply(), so the order of several setter calls is the order their
 * values land in memory.
 */
package ren.qiutu.app.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingPreferences {
    public static SharedPreferences getPreferences(Context context){
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getPrisonName(Context context){
        // Yields null, not the empty string declared in Setting, when no prison name has been
        // stored.
        return getPreferences(context).getString("PrisonName", null);
    }

    public static void setPrisonName(Context context, String prisonName){
        SharedPreferences.Editor config = getPreferences(context).edit();
        config.putString("PrisonName", prisonName);
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // getter called right after sees the new value, but the write can be lost if the process
        // dies before the disk write ends.
        config.apply();
    }

    public static boolean getHaveDataBase(Context context){
        return getPreferences(context).getBoolean("HaveDataBase", false);
    }

    public static void setHaveDataBase(Context context, boolean haveDataBase){
        SharedPreferences.Editor config = getPreferences(context).edit();
        config.putBoolean("HaveDataBase", haveDataBase);
        config.apply();
    }

    public static boolean getAutoCacheVideo(Context context){
        // Auto caching counts as on until a false is stored.
        return getPreferences(context).getBoolean("setting_auto_cache", true);
    }

    public static void setAutoCacheVideo(Context context, boolean autoCacheVideo){
        SharedPreferences.Editor config = getPreferences(context).edit();
        config.putBoolean("setting_auto_cache", autoCacheVideo);
        config.apply();
    }

    public static boolean getHadUpdatedDbV4(Context context){
        return getPreferences(context).getBoolean("hadUpdatedStandard4", false);
    }

    public static void setHadUpdatedDbV4(Context context, boolean hadUpdatedDbV4){
        SharedPreferences.Editor config = getPreferences(context).edit();
        config.putBoolean("hadUpdatedStandard4", hadUpdatedDbV4);
        config.apply();
    }

    public static boolean getHadVideoCacheDB(Context context){
        // Reads false on a fresh install until the setter stores true.
        return getPreferences(context).getBoolean("hadVideoCacheDB", false);
    }

    public static void setHadVideoCacheDB(Context context, boolean hadVideoCacheDB){
        SharedPreferences.Editor config = getPreferences(context).edit();
        config.putBoolean("hadVideoCacheDB", hadVideoCacheDB);
        config.apply();
    }

    public static int getShowCardVersion(Context context){
        // Starts at 0 when nothing has been stored, so any positive stored value compares greater
        // on the first run.
        return getPreferences(context).getInt("show_tip_card_version_code", 0);
    }

    public static void setShowCardVersion(Context context, int showCardVersion){
        SharedPreferences.Editor config = getPreferences(context).edit();
        config.putInt("show_tip_card_version_code", showCardVersion);
        config.apply();
    }

    public static int getRestDuration(Context context){
        // Falls back to 45, the same value declared for restDuration in Setting.
        return getPreferences(context).getInt("restDuration", 45);
    }

    /**
     * No range check is made; zero or negative values are stored as given.
     */
    public static void setRestDuration(Context context, int time){
        SharedPreferences.Editor config = getPreferences(context).edit();
        config.putInt("restDuration", time);
        config.apply();
    }
}
