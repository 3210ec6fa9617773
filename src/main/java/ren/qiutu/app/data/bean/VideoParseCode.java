package ren.qiutu.app.data.bean;

import android.support.annotation.Keep;

/**
 * JavaScript from the server that the parse page runs to find a method's video.
 */
@Keep
public class VideoParseCode {
    private String code;

    public String getCode() {
        return code;
    }
}
