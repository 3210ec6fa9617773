/*
 * Describes a Retrofit call that fetches a VideoParseCode for a video id and the client's version
 * code as an RxJava Observable.
 */
package ren.qiutu.app.data.remote;

import ren.qiutu.app.data.bean.VideoParseCode;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface VideoService {

    /**
     * Both ints are sent as query parameters, for example videoId=5&versionCode=20.
     */
    @GET("video/getParseJs")
    Observable<VideoParseCode> parse(
            @Query("videoId") int videoId,
            @Query("versionCode") int versionCode
    );

}
