package ren.qiutu.app.video;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * VideoView keeps the AudioManager it gets from its context, and that AudioManager keeps the
 * activity; handing out the application's AudioManager lets the activity go.
 */
public class AudioServiceActivityLeak extends ContextWrapper {

    private AudioServiceActivityLeak(Context base) {
        super(base);
    }

    public static Context preventLeakOf(Context base) {
        return new AudioServiceActivityLeak(base);
    }

    @Override
    public Object getSystemService(String name) {
        if (Context.AUDIO_SERVICE.equals(name)) {
            return getApplicationContext().getSystemService(name);
        }
        return super.getSystemService(name);
    }
}
