/*
 * Turns a status code and message into JSON with Gson, giving keys code and result in that order.
 * The static helpers build the fixed answers that Invoking uses to confirm a prompt. For example,
 * NOT_SUCH_MODULE() yields {"code":-400,"result":"No such moduleName!"}.
 */
package me.lanvitia.hybrid;

import android.support.annotation.Keep;

import com.google.gson.Gson;

@Keep
public class Response {
    int code;
    String result;

    public Response(int code, String result) {
        this.code = code;
        this.result = result;
    }

    public static String INVOKING_IS_NOT_COMPLETE(){
        return new Response(-100,"Invoking is not complete").toString();
    }

    public static String NOT_SUCH_METHOD(){
        return new Response(-404,"No such methodName!").toString();
    }

    public static String NOT_SUCH_MODULE(){
        return new Response(-400,"No such moduleName!").toString();
    }

    /**
     * This uses the same code, -1, that Invoking.fail sends through callbacks.
     */
    public static String CAN_NOT_MATCH_PARAMS(){
        return new Response(-1,"Can`t match params!").toString();
    }

    public static String START_EXECUTE(){
        return new Response(0,"Start evaluate methodName").toString();
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
