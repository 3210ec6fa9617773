/*
 * Gives page scripts an HTTP GET: the request runs asynchronously on a shared OkHttpClient, and
 * its outcome reaches the script's callback as a NetworkResponse.
 */
package me.lanvitia.hybrid.module;

import android.support.annotation.Keep;

import java.io.IOException;

import me.lanvitia.hybrid.JavaScriptCallback;
import me.lanvitia.hybrid.annotation.JavaScriptMethod;
import me.lanvitia.hybrid.annotation.Module;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP for the page; the answer, or the error, comes back through the callback as a NetworkResponse.
 */
@Module(name = "network")
@Keep
public class Network {
    /**
     * Static, so every Network instance shares one client with its connection pool and threads.
     */
    private static OkHttpClient client = new OkHttpClient();

    @JavaScriptMethod
    public void get(String url, final JavaScriptCallback callback) {
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once; the callback methods run later on an OkHttp worker thread, not
        // on the caller's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is reported with -1 and the exception's message.
                callback.invoke(new NetworkResponse(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    callback.invoke(NetworkResponse.of(response));
                } catch (IOException e) {
                    // A failure while NetworkResponse.of reads the body is reported the same way
                    // as a connection failure.
                    onFailure(call, e);
                }
            }
        });
    }
}
