package ren.qiutu.app.exercise;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

import ren.qiutu.app.R;

/**
 * Plays the workout's background music in a loop while ExercisingActivity is bound to it. The
 * player is made on the first play and kept for later pauses and resumes.
 */
public class BackgroundMusicService extends Service {
    private static final String TAG = "BackgroundMusicService";

    private final IBinder binder = new BgmBinder();
    private MediaPlayer player;

    public class BgmBinder extends Binder {
        public BackgroundMusicService getService() {
            return BackgroundMusicService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Plays the default music. volume runs from 0 to 1.
     */
    public void play(float volume) {
        if (player == null) {
            player = MediaPlayer.create(this, R.raw.bgm_default);
        }
        start(volume);
    }

    /**
     * Plays the audio file at url (a local path). volume runs from 0 to 1.
     */
    public void play(String url, float volume) {
        if (player == null) {
            player = new MediaPlayer();
            try {
                player.setDataSource(url);
                player.prepare();
            } catch (IOException e) {
                Log.e(TAG, "play: " + url, e);
                player.release();
                player = null;
                return;
            }
        }
        start(volume);
    }

    private void start(float volume) {
        player.setLooping(true);
        player.setVolume(volume, volume);
        player.start();
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
