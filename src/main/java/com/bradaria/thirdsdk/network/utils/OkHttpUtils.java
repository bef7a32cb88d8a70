/*
 * Sends each form POST through one shared OkHttpClient on OkHttp's own threads and reads the whole
 * answer there. It then moves to the main looper before calling back, so callbacks may touch
 * views. A caller sees no result until the main looper runs.
 */
package com.bradaria.thirdsdk.network.utils;

import android.os.Handler;
import android.os.Looper;

import com.bradaria.thirdsdk.network.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts forms without blocking the caller. The callback runs on the main thread: a 2xx answer
 * goes to onSucc with the body text, another status to onFailed(status code, body text), and an
 * I/O failure to onNetworkDisconnect.
 */
public class OkHttpUtils {
    /**
     * One client serves every call, so its connection pool and dispatcher threads are shared
     * rather than made per request.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void post(String url, RequestBody body, final Callback callback) {
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onNetworkDisconnect();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String text;
                try {
                    // Reading the body can itself fail; that case goes through onFailure, so the
                    // caller sees onNetworkDisconnect. The finally closes the response on both
                    // paths.
                    text = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                onMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only 200–299 count as success; a 404 with body "x" becomes
                        // onFailed("404", "x").
                        if (code >= 200 && code < 300) {
                            callback.onSucc(text);
                        } else {
                            callback.onFailed(String.valueOf(code), text);
                        }
                    }
                });
            }
        });
    }

    private static void onMainThread(Runnable runnable) {
        // A new Handler on the main looper is made for each post. Under Robolectric these
        // runnables run only when the main looper is idled, as AppTestBase.waitFor does.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
