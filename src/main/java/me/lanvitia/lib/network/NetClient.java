/*
 * Holds the one Retrofit instance that all services are built from. init must run before create,
 * because create reads the static field that init sets; BaseApplication calls init at startup.
 * Responses pass through EnvelopeConverterFactory. The inner adapter factory wraps RxJava's
 * factory so that every service Observable runs its request on the io scheduler and emits on the
 * main thread.
 */
package me.lanvitia.lib.network;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Retrofit services on one base URL. Their Observables run the call on Schedulers.io() and deliver
 * on the main thread; the data arrives unwrapped from the server's envelope.
 */
public class NetClient {

    private static Retrofit retrofit;

    /**
     * Calling init again replaces the instance; services created earlier keep the old one.
     */
    public static void init(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(new EnvelopeConverterFactory())
                .addCallAdapterFactory(new MainThreadCallAdapterFactory())
                .build();
    }

    public static <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    private static class MainThreadCallAdapterFactory extends CallAdapter.Factory {

        /**
         * createWithScheduler makes each call subscribe on Schedulers.io(), so services need no
         * subscribeOn of their own.
         */
        private final RxJavaCallAdapterFactory rxFactory = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            final CallAdapter<Object, ?> adapter = (CallAdapter<Object, ?>) rxFactory.get(returnType, annotations, retrofit);
            // Null means RxJava's factory cannot adapt this return type, and Retrofit then tries
            // the next registered adapter factory.
            if (adapter == null) {
                return null;
            }
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return adapter.responseType();
                }

                @Override
                public Object adapt(Call<Object> call) {
                    // The cast expects an Observable. observeOn moves onNext, onError and
                    // onCompleted to the main thread, while the request itself stays on io.
                    return ((Observable<?>) adapter.adapt(call)).observeOn(AndroidSchedulers.mainThread());
                }
            };
        }
    }
}
