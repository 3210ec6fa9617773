/*
 * Queries the device's external audio media store for tracks at least 30 seconds long, sorted by
 * display name, and copies each row's title, id, duration and file path into a new Audio object;
 * the result is an empty list when the query gives no cursor or no rows.
 */
package ren.qiutu.app.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

import ren.qiutu.app.data.bean.Audio;

public class AudioListLoader {

    public static ArrayList<Audio> getAudioList(Context context) {
        String[] projection = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.MIME_TYPE,
                MediaStore.Audio.Media.DATA
        };


        // Media store durations are in milliseconds, so the bound argument "30000" keeps tracks of
        // 30 seconds or longer, e.g. a 29999 ms clip is dropped.
        String where = MediaStore.Audio.Media.DURATION + ">=?";
        //确定查询条件
        String[] args = new String[]{"30000"};

        ArrayList<Audio> audios = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                where,
                args,
                MediaStore.Audio.Media.DISPLAY_NAME);

        // moveToFirst returns false on an empty cursor, so the loop is skipped and the empty list
        // is returned.
        if (cursor != null && cursor.moveToFirst()) {

            //歌名
            int title = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);

            //id
            int id = cursor.getColumnIndex(MediaStore.Audio.Media._ID);

            //时长
            int duration = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);

            //路径
            int url = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);

            // Column indexes are resolved once before the loop; the do-while reads the row already
            // positioned by moveToFirst before advancing.
            do {
                Audio audio = new Audio();
                audio.setTitle(cursor.getString(title));
                audio.setId(cursor.getInt(id));
                audio.setDuration(cursor.getInt(duration));
                audio.setFileUrl(cursor.getString(url));

                audios.add(audio);
            } while (cursor.moveToNext());
        }
        // Reached for both empty and populated cursors, so the cursor is closed on every normal
        // return.
        if (cursor != null) {
            cursor.close();
        }

        return audios;
    }
}
