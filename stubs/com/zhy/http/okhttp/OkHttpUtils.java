/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), which no registry here serves: builds a
 * multipart/form-data post, hands it on to the real okhttp3 and answers on the main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static class PostFormBuilder {
        /**
         * Always multipart; okhttputils sends a url-encoded FormBody when no file is added.
         */
        private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        private String url;

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostFormBuilder addParams(String key, String value) {
            body.addFormDataPart(key, value);
            return this;
        }

        public PostFormBuilder addFile(String name, String filename, File file) {
            // Every file goes as application/octet-stream, where okhttputils guesses the type from
            // filename.
            body.addFormDataPart(name, filename, RequestBody.create(file, MediaType.get("application/octet-stream")));
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(url).post(body.build()).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * Sends the request; callback hears the body of a successful answer, or the failure.
         */
        public void execute(StringCallback callback) {
            Handler main = new Handler(Looper.getMainLooper());
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The id is always 0 and onBefore and onAfter are never called, unlike
                    // okhttputils.
                    main.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String text = response.body().string();
                    if (response.isSuccessful()) {
                        main.post(() -> callback.onResponse(text, 0));
                    } else {
                        main.post(() -> callback.onError(call, new IOException("response code " + response.code()), 0));
                    }
                }
            });
        }
    }
}
