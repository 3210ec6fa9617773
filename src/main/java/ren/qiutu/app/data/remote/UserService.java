/*
 * Describes a Retrofit login call that sends the details of a QQ sign-in to the server and emits
 * the resulting user through an RxJava Observable.
 */
package ren.qiutu.app.data.remote;

import ren.qiutu.app.data.bean.User;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface UserService {

    /**
     * Every argument travels as a GET query parameter; Retrofit leaves out a parameter whose value
     * is null.
     */
    @GET("user/loginByQQ")
    Observable<User> loginByQQ(
            @Query("name") String name,
            @Query("openid") String openid,
            @Query("accessToken") String accessToken,
            @Query("expiration") String expiration,
            @Query("avatarUrl") String avatarUrl,
            @Query("gender") String gender,
            @Query("city") String city,
            @Query("province") String province
    );

}
