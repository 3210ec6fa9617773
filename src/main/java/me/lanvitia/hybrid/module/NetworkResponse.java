/*
 * Holds an HTTP result as plain fields: status code, message, header multimap and body text. It is
 * built either from an OkHttp Response through of(), or directly from a code and message, with the
 * body optional. @Keep stops shrinking tools from removing the members.
 */
package me.lanvitia.hybrid.module;

import android.support.annotation.Keep;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

@Keep
public class NetworkResponse {
    private int code;
    private String message;
    private Map<String, List<String>> headers;
    private String body;

    private NetworkResponse() {
    }

    public static NetworkResponse of(Response response) throws IOException {
        NetworkResponse result = new NetworkResponse();

        result.code = response.code();
        result.message = response.message();
        result.headers = response.headers().toMultimap();
        // string() reads the whole body into memory and closes it, so the Response body cannot be
        // read again afterwards; a failed read surfaces as the declared IOException.
        result.body = response.body().string();

        return result;
    }

    /**
     * Headers and body stay null here.
     */
    public NetworkResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public NetworkResponse(int code, String message, String body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }
}
