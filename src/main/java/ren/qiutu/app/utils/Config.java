/*
 * Holds the fixed server addresses as public string constants; HOST and BASE_URL hold the same
 * value.
 */
package ren.qiutu.app.utils;

import android.support.annotation.Keep;

@Keep
public class Config {

    public static final String RES_URL_PREFIX = "http://res.fitness.example/image/training/";
    public static final String HOST = "http://api.fitness.example:8080/";
    public static final String BASE_URL = "http://api.fitness.example:8080/";
    public static final String VIDEO_PARSE_API = "http://v.videoparse.example/";

}
