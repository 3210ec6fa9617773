/*
 * Declares the string fields of the "user" preferences file; UserPreferences uses the same key
 * names.
 */
package ren.qiutu.app.data.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("user")
public interface User{
    String token = "";

    String username = "";

    String prison = "";

    String avatar = "";

    String lastSyncTime = "";
}
