package ren.qiutu.app.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class Utils {

    /**
     * Whole minutes, rounded up: 60 s gives 1, 61 s gives 2, 0 gives 0.
     */
    public static int ceilMinute(int seconds) {
        return (int) Math.ceil(seconds / 60.f);
    }

    /**
     * Draws the view, at its laid-out size, into a new bitmap.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
