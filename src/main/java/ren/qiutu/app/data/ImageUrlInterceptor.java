/*
 * OkHttp interceptor that passes requests straight through unless the host starts with
 * "pic.iask.cn". For those it tries the request, and on an IOException or unsuccessful response
 * retries with the backup URL from ImageUrlProvider, then once more with the backup of that
 * backup. Failed responses are closed before each retry, and only the last attempt can throw or
 * return a failing response to the caller.
 */
package ren.qiutu.app.data;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ImageUrlInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String host = request.url().host();
        if (!host.startsWith("pic.iask.cn")) {
            return chain.proceed(request);
        }

        // An IOException is caught and leaves response null, so it takes the same fallback path as
        // an unsuccessful status.
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            e.printStackTrace();
        }


        if (response == null || !response.isSuccessful()) {
            // Closing the failed response releases its body and connection before the chain is
            // asked to proceed again.
            if (response != null) {
                response.close();
            }
            response = proceedUseBackupUrl(chain, request);
        }

        return response;
    }

    private Response proceedUseBackupUrl(Chain chain, Request request) throws IOException {

        String url = request.url().toString();
        String backupUrl = ImageUrlProvider.getInstance().getBackupUrl(url);
        Request newRequest = request.newBuilder()
                .url(backupUrl)
                .build();
        Response response = null;
        try {
            response = chain.proceed(newRequest);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (response == null || !response.isSuccessful()) {
            if (response != null) {
                response.close();
            }
            response = proceedUseFinalUrl(chain, newRequest);
        }

        return response;
    }

    /**
     * This last attempt catches nothing, so its IOException reaches the caller and an unsuccessful
     * response is returned as is.
     */
    private Response proceedUseFinalUrl(Chain chain, Request request) throws IOException {
        String url = request.url().toString();
        String backupUrl = ImageUrlProvider.getInstance().getBackupUrl(url);

        Request newRequest = request.newBuilder()
                .url(backupUrl)
                .build();

        return chain.proceed(newRequest);
    }
}
