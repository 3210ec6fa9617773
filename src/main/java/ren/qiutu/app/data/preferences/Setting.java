/*
 * Declares the settings kept in the "config" preferences file as interface constants, with @Key
 * giving the stored key name where present. SettingPreferences reads and writes the same keys by
 * hand with matching defaults, except prisonName, whose getter falls back to null.
 */
package ren.qiutu.app.data.preferences;

import me.lanvitia.lib.autopreferences.annotations.Key;
import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("config")
public interface Setting {

    /* 是否已有数据库 */
    @Key("HaveDataBase")
    boolean haveDataBase = false;

    /* 是否已经更新4标准库 */
    @Key("hadUpdatedStandard4")
    boolean hadUpdatedDbV4 = false;

    boolean hadVideoCacheDB = false;

    /* 监狱名称 */
    @Key("PrisonName")
    String prisonName = "";

    /* 是否开启自动缓存视频 */
    @Key("setting_auto_cache")
    boolean autoCacheVideo = true;

    /* 休息时间间隔 */
    int restDuration = 45;

    /* 卡片提示显示的版本号 */
    @Key("show_tip_card_version_code")
    int showCardVersion = 0;
}
