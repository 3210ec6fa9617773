/*
 * Realm migration that brings a stored database from an older schema version up to 13, one version
 * at a time. Each if block handles exactly one oldVersion, changes the schema or rewrites existing
 * rows, then increments oldVersion so the next block runs, so an old database passes through every
 * later step in order. newVersion is only logged and does not limit the steps. Two private helpers
 * fill per-row values by id: series slogans and method video page URLs.
 */
package ren.qiutu.app.data;

import android.util.Log;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class Migration implements RealmMigration {

    /**
     * Equals the version reached by the last block (12 → 13); a new schema change needs both a new
     * block for oldVersion 13 and a higher value here.
     */
    public static final int SCHEMA_VERSION = 13;
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        Log.i("ContentValues","数据库结构需要升级。 oldVersion:" + oldVersion + ";  newVersion:" + newVersion);
        RealmSchema schema = realm.getSchema();
        if (oldVersion == 1) {
            schema.get("Method")
                    .addField("audioTitle", String.class)
                    .addField("audioUrl", String.class)
                    .addField("volume", int.class)
                    .transform(obj -> {
                        obj.setString("audioTitle", "");
                        obj.setString("audioUrl", "");
                        obj.setInt("volume", 100);
                    });
            oldVersion++;
        }

        if (oldVersion == 2) {
            schema.get("Method")
                    .transform(obj -> {
                        int id = obj.getInt("id");
                        // Cover URL built from the id, e.g. id 7 gives ".../action/7.jpeg"; the
                        // step for version 9 later turns that into ".../action/7_v1.jpg".
                        String cover = "http://res.fitapp.example/image/action/" + id + ".jpeg";
                        obj.setString("cover", cover);

                        // Only sets flags to true; rows outside 26–49 for enable, or 60 and above
                        // for hasVideo, keep whatever value they already had.
                        if (id >= 26 && id <= 49) {
                            obj.setBoolean("enable", true);
                        }

                        if (id < 60) {
                            obj.setBoolean("hasVideo", true);
                        }

                        // Sets a video URL only for ids listed in updateVideoUrls; every other
                        // Method row keeps its current video value.
                        updateVideoUrls(obj, id);
                    });
            oldVersion++;
        }

        if (oldVersion == 3) {
            schema.get("Method")
                    .transform(obj -> {
                        int id = obj.getInt("id");
                        // Widens the enabled range from 26–49 in the previous step to 0–60
                        // inclusive.
                        if (id >= 0 && id <= 60) {
                            obj.setBoolean("enable", true);
                        }
                    });
            oldVersion++;
        }

        if (oldVersion == 4) {
            schema.get("TrainingRecord")
                    .addField("isWarmUp", boolean.class)
                    .transform(obj -> obj.setBoolean("isWarmUp", false));
            oldVersion++;
        }

        if (oldVersion == 5) {
            schema.get("Method")
                    .addField("selectedStandard", int.class)
                    .transform(obj -> obj.setInt("selectedStandard", 1));
            oldVersion++;
        }

        if (oldVersion == 6) {
            // Created without a primary key, so several VideoCache rows may share an id at the
            // schema level.
            schema.create("VideoCache")
                    .addField("id", int.class)
                    .addField("url", String.class)
                    .addField("title", String.class)
                    .addField("path", String.class);
            oldVersion++;
        }

        if (oldVersion == 7) {
            // The date is the primary key, so the schema allows at most one Diary row per date
            // value.
            schema.create("Diary")
                    .addField("date", long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("content", String.class);
            oldVersion++;
        }

        if (oldVersion == 8) {
            schema.get("Series")
                    .addField("slogan", String.class)
                    .transform(obj -> updateSeriesSlogan(obj));
            oldVersion++;
        }

        if (oldVersion == 9) {
            schema.get("Method")
                    .transform(obj -> {
                        // String.replace changes every ".jpeg" occurrence in the cover; a cover
                        // without it is written back unchanged.
                        String cover = obj.getString("cover").replace(".jpeg", "_v1.jpg");
                        obj.setString("cover", cover);
                    });
            oldVersion++;
        }

        if (oldVersion == 10) {
            // Dropping url and adding three numeric fields leaves progress, hits and
            // downloadedSize at 0 on existing rows, since no transform follows.
            schema.get("VideoCache")
                    .removeField("url")
                    .addField("progress", float.class)
                    .addField("hits", int.class)
                    .addField("downloadedSize", long.class);

            oldVersion++;
        }

        if(oldVersion == 11) {
            schema.get("Method")
                    .transform(obj -> {
                        // Only method 46 is touched, and only one fixed substring of its tip is
                        // replaced; a tip without that substring is saved unchanged.
                        if (obj.getInt("id") == 46) {
                            String tip = obj.getString("tip");
                            tip = tip.replace("缪星叙", "线，双");
                            obj.setString("tip", tip);
                        }
                    });
            oldVersion++;
        }

        if (oldVersion == 12) {
            // No transform runs, so every pre-existing record starts with syncTime 0 and status 0.
            schema.get("TrainingRecord")
                    .addField("syncTime", long.class)
                    .addField("status", int.class);
            oldVersion++;
        }
    }

    /**
     * Called from the version 8 step, after slogan exists on Series; the default branch leaves the
     * field unset.
     */
    private void updateSeriesSlogan(DynamicRealmObject obj) {
        switch (obj.getInt("id")) {
            case 1:
                obj.set("slogan", "钢铁般的胸肌与肱三头肌");
                break;
            case 2:
                obj.set("slogan", "升降机般的大腿");
                break;
            case 3:
                obj.set("slogan", "完美虎背与肱二头肌");
                break;
            case 4:
                obj.set("slogan", "魔鬼六块腹肌");
                break;
            case 5:
                obj.set("slogan", "严阵以待的脊柱");
                break;
            case 6:
                obj.set("slogan", "强有力的肩膀");
                break;

            default:
                break;
        }
    }

    /**
     * Called from the version 2 step; only ids in 16–19, 26–29, 36–39, 46–49 and 56–59 receive a
     * video page URL, and the default branch writes nothing.
     */
    private void updateVideoUrls(DynamicRealmObject obj, int id) {
        switch (id) {
            case 16:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQzOTgzNDA4.html");
                break;

            case 17:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQzOTgzNTky.html");
                break;

            case 18:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQzOTgzODU2.html");
                break;

            case 19:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQzOTg0MDMy.html");
                break;

            case 56:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQzOTcxOTM2.html");
                break;

            case 57:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQzOTcyMzQw.html");
                break;

            case 58:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQzOTcyNjQ0.html");
                break;

            case 59:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQzOTc0MTky.html");
                break;

            case 26:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQ0MDkyNTA4.html");
                break;

            case 27:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQ0MDkzMjI4.html");
                break;

            case 28:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQ0MDkzNDY0.html");
                break;

            case 29:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQ0MDkzODIw.html");
                break;

            case 36:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQ0MTAwNTA0.html");
                break;

            case 37:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQ0MTAxMjI4.html");
                break;

            case 38:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQ0MTAxOTYw.html");
                break;

            case 39:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQ0MTAyMTAw.html");
                break;

            case 46:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQ0MTA5ODI0.html");
                break;

            case 47:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQ0MTEwMDUy.html");
                break;

            case 48:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQ0MTEwNzMy.html");
                break;

            case 49:
                obj.setString("video", "http://v.youku.com/v_show/id_XNjQ0MTExMDY4.html");
                break;

            default:
                break;
        }
    }
}
