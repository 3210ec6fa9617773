/*
 * Static helpers that turn numeric ids into display strings, plus a formatter for play times.
 * getSeriesId keeps every digit above the ones digit, getIndexName looks only at the ones digit,
 * and getSeriesName maps series numbers 1 to 6 to names. formatPlayTime keeps one formatter in a
 * static field that all calls share, and replaces it only when a time needs a different pattern
 * than the last one.
 */
package ren.qiutu.app.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Converter {

    public static int getSeriesId(int methodId) {
        // Integer division drops the ones digit, so 23 gives 2, 9 gives 0, and negative ids round
        // toward zero.
        return methodId / 10;
    }

    public static String getIndexName(int actionId) {
        String index;
        // Only the ones digit matters: 23 gives case 3, the fourth label. For a negative id,
        // Java's remainder is negative (-3 % 10 is -3), so it falls to the default label.
        switch (actionId % 10) {
            case 0:
                index = "第一式";
                break;
            case 1:
                index = "第二式";
                break;
            case 2:
                index = "第三式";
                break;
            case 3:
                index = "第四式";
                break;
            case 4:
                index = "第五式";
                break;
            case 5:
                index = "第六式";
                break;
            case 6:
                index = "第七式";
                break;
            case 7:
                index = "第八式";
                break;
            case 8:
                index = "第九式";
                break;
            case 9:
                index = "第十式";
                break;
            default:
                index = "未知式";
                break;
        }
        return index;
    }

    public static String getSeriesName(int series) {
        String seriesName;
        switch (series) {
            case 1:
                seriesName = "俯卧撑";
                break;
            case 2:
                seriesName = "深蹲";
                break;
            case 3:
                seriesName = "引体向上";
                break;
            case 4:
                seriesName = "举腿";
                break;
            case 5:
                seriesName = "桥";
                break;
            case 6:
                seriesName = "倒立撑";
                break;
            // Series numbers outside 1 to 6 give an empty string.
            default:
                seriesName = "";

        }
        return seriesName;
    }


    public static String getVid(String videoPage) {
        // Removes a fixed page prefix and the ".html" suffix, leaving the text between them. Each
        // replace removes every occurrence, and input that has neither part comes back unchanged.
        return videoPage.replace("http://v.youku.com/v_show/id_", "").replace(".html", "");
    }

    /**
     * Shared by all calls and replaced only when the needed pattern changes between the hour and
     * minute forms.
     */
    private static SimpleDateFormat playTimeFormatter;

    @SuppressLint("SimpleDateFormat")
    public static String formatPlayTime(long time) {
        // Zero and negative times show as "00:00".
        if (time <= 0) {
            return "00:00";
        }
        // The pattern follows each time and the formatter is made again when it changes.
        boolean withHour = time >= 60 * 60 * 1000 - 1000;
        // Times from 3,599,000 ms, one second short of an hour, use the hour pattern, so 3,599,000
        // shows "00:59:59" rather than "59:59". The formatter is rebuilt only when that choice
        // differs from the current pattern.
        if (playTimeFormatter == null || withHour != playTimeFormatter.toPattern().startsWith("HH")) {
            if (withHour) {
                playTimeFormatter = new SimpleDateFormat("HH:mm:ss");
            } else {
                playTimeFormatter = new SimpleDateFormat("mm:ss");
            }
            // A zero-offset zone makes the Date built from milliseconds format as elapsed time
            // rather than local clock time, so 90,000 ms gives "01:30".
            playTimeFormatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }
        String formatted = playTimeFormatter.format(new Date(time));
        if (TextUtils.isEmpty(formatted)) {
            formatted = "00:00";
        }
        return formatted;
    }
}
