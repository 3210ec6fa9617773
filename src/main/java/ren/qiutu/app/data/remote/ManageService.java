/*
 * Describes two Retrofit calls, fetching a notice and posting training data for sync, each
 * returned as an RxJava Observable that runs the request when subscribed.
 */
package ren.qiutu.app.data.remote;

import ren.qiutu.app.data.bean.Notice;
import ren.qiutu.app.data.bean.SyncRequest;
import ren.qiutu.app.data.bean.SyncResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface ManageService {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL.
     */
    @GET("/notice")
    Observable<Notice> getNotice();

    @POST("/sync")
    Observable<SyncResponse> syncTraining(@Body SyncRequest syncRequest);

}
