// Replacement for xUtils3's HTTP manager (returned by org.xutils.x.http()): downloads
// RequestParams' URI to its save path with OkHttp 3 on a background thread and reports to the
// callback on the main thread: onWaiting, onStarted, onLoading(total, current, true) as bytes
// arrive, then onSuccess(File) or onError or onCancelled, and last onFinished.
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Only get is present here, whereas xUtils3's HttpManager also offers post, request and the
 * synchronous getSync, postSync and requestSync.
 */
public final class HttpManager {

    private final TaskController mTask;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final OkHttpClient mBaseClient = new OkHttpClient();

    HttpManager(TaskController task) {
        mTask = task;
    }

    /** Starts downloading params' URI to params' save path; the result can cancel it. */
    public Callback.Cancelable get(RequestParams params, Callback.CommonCallback<File> callback) {
        Download download = new Download(params, callback);
        mMain.post(() -> {
            if (!download.isCancelled() && callback instanceof Callback.ProgressCallback) {
                ((Callback.ProgressCallback<File>) callback).onWaiting();
            }
        });
        mTask.run(download);
        return download;
    }

    private final class Download implements Runnable, Callback.Cancelable {
        private final RequestParams mParams;
        private final Callback.CommonCallback<File> mCallback;
        private volatile boolean mCancelled;
        private volatile Call mCall;
        private boolean mDone; // main thread only

        Download(RequestParams params, Callback.CommonCallback<File> callback) {
            mParams = params;
            mCallback = callback;
        }

        @Override
        public void cancel() {
            if (mCancelled) {
                return;
            }
            mCancelled = true;
            Call call = mCall;
            if (call != null) {
                call.cancel();
            }
            mMain.post(() -> finish(null, null, true));
        }

        @Override
        public boolean isCancelled() {
            return mCancelled;
        }

        @Override
        public void run() {
            if (mCancelled) {
                return;
            }
            File file = null;
            try {
                String savePath = mParams.getSaveFilePath();
                if (mParams.getUri() == null || savePath == null) {
                    throw new IllegalArgumentException("RequestParams needs a uri and a save file path");
                }
                file = new File(savePath);
                mMain.post(() -> {
                    if (!mCancelled && mCallback instanceof Callback.ProgressCallback) {
                        ((Callback.ProgressCallback<File>) mCallback).onStarted();
                    }
                });
                OkHttpClient client = mBaseClient.newBuilder()
                        .connectTimeout(mParams.getConnectTimeout(), TimeUnit.MILLISECONDS)
                        .build();
                mCall = client.newCall(new Request.Builder().url(mParams.getUri()).build());
                if (mCancelled) {
                    return;
                }
                try (Response response = mCall.execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + mParams.getUri());
                    }
                    ResponseBody body = response.body();
                    long total = body.contentLength();
                    File parent = file.getAbsoluteFile().getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long current = 0;
                        long lastReport = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            if (mCancelled) {
                                throw new IOException("cancelled");
                            }
                            out.write(buffer, 0, n);
                            current += n;
                            // Reports every 64 KB and at the end, so the main thread is not flooded.
                            if (total != 0 && (current - lastReport >= 64 * 1024 || current == total)) {
                                lastReport = current;
                                reportLoading(total, current);
                            }
                        }
                    }
                }
                File result = file;
                mMain.post(() -> finish(result, null, false));
            } catch (Throwable e) {
                if (file != null) {
                    file.delete();
                }
                if (!mCancelled) {
                    mMain.post(() -> finish(null, e, false));
                }
            }
        }

        private void reportLoading(long total, long current) {
            mMain.post(() -> {
                if (!mCancelled && !mDone && mCallback instanceof Callback.ProgressCallback) {
                    ((Callback.ProgressCallback<File>) mCallback).onLoading(total, current, true);
                }
            });
        }

        /** Main thread: delivers exactly one outcome, then onFinished. */
        private void finish(File result, Throwable error, boolean cancelled) {
            if (mDone || (mCancelled && !cancelled)) {
                return;
            }
            mDone = true;
            try {
                if (cancelled) {
                    mCallback.onCancelled(new Callback.CancelledException("download cancelled"));
                } else if (error != null) {
                    // xUtils3 catches an exception thrown by onSuccess and reports it through
                    // onError with isOnCallback true; here isOnCallback is always false, and a
                    // throw from onSuccess is not caught but leaves finish after onFinished.
                    mCallback.onError(error, false);
                } else {
                    mCallback.onSuccess(result);
                }
            } finally {
                mCallback.onFinished();
            }
        }
    }
}
