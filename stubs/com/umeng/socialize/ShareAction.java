// Stand-in for the Umeng share service (com.umeng.socialize): open() has no share board to show;
// it writes the image as a PNG into the app's cache directory (share_<time>.png) and reports the
// outcome to the callback.
package com.umeng.socialize;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity activity;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        listener.onStart(SHARE_MEDIA.MORE);
        File file = new File(activity.getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.asBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            listener.onResult(SHARE_MEDIA.MORE);
        } catch (IOException e) {
            listener.onError(SHARE_MEDIA.MORE, e);
        }
    }
}
