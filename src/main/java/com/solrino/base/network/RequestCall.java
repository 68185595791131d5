package com.solrino.base.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 包装一次 Retrofit 请求: 异步发出, 结果在主线程交给回调.
 */
public class RequestCall<T> implements CancelableRequest {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Call<T> call;
    private final BaseCallback<T> callback;
    private volatile boolean canceled;
    private volatile boolean running;

    public RequestCall(Call<T> call, BaseCallback<T> callback) {
        this.call = call;
        this.callback = callback;
    }

    /**
     * 异步发出请求, 返回自身以便调用方取消.
     */
    public RequestCall<T> enqueue() {
        if (call == null) {
            return this;
        }
        running = true;
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, final Response<T> response) {
                running = false;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (canceled || callback == null) {
                            return;
                        }
                        if (callback instanceof ResponseCallback) {
                            ((ResponseCallback<T>) callback).headers = response.headers();
                        }
                        callback.onCompleted(response.body(), RequestCall.this, response.code(), response.message());
                    }
                });
            }

            @Override
            public void onFailure(Call<T> c, final Throwable t) {
                running = false;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (canceled || callback == null) {
                            return;
                        }
                        callback.onFailure(t);
                    }
                });
            }
        });
        return this;
    }

    public RequestCall<T> execute() {
        return enqueue();
    }

    @Override
    public void cancel() {
        canceled = true;
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * 已发出且还没有返回, 也没有被取消.
     */
    public boolean isRunning() {
        return running && !canceled;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
