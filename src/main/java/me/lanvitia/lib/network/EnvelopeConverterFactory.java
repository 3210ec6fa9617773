/*
 * Acts as Retrofit's body converter. Each response body is parsed as a JSON object and its code
 * checked against SUCCESS, and only then is the data member converted to the declared return type.
 * Request bodies go unchanged to a GsonConverterFactory built on the same Gson, so both directions
 * share one Gson configuration.
 */
package me.lanvitia.lib.network;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Every answer comes in one envelope: {"code": 0, "message": "...", "data": ...}. The data is handed
 * on as the declared type; any other code throws BusinessException. Request bodies are plain Gson.
 */
class EnvelopeConverterFactory extends Converter.Factory {

    /**
     * The only envelope code that counts as success.
     */
    static final int SUCCESS = 0;

    private final Gson gson = new Gson();
    private final GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(gson);

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // A new converter per declared type; it captures type so that data is read as, for
        // example, List<User> rather than a raw tree.
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) {
                try {
                    JsonObject envelope = gson.fromJson(body.charStream(), JsonObject.class);
                    // The envelope must carry a code member: JsonObject.get returns null for a
                    // missing one, and getAsInt on it throws before any check.
                    int code = envelope.get("code").getAsInt();
                    if (code != SUCCESS) {
                        throw new BusinessException(code, envelope.get("message").getAsString());
                    }
                    // A missing data member gives null here, so a call whose envelope has no data
                    // delivers null to its subscriber.
                    return gson.fromJson(envelope.get("data"), type);
                } finally {
                    // The body is closed on every path, including the BusinessException throw and
                    // parse errors.
                    body.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return gsonConverterFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
