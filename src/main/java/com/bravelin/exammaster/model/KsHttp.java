/*
 * Builds one shared Retrofit client for KsServerApi and supplies the RxJava transformer that
 * asynchronous calls compose before subscribing. It also performs a blocking multipart image
 * upload. getUploadFileUrl waits on execute(), so it must run off the Android main thread, which
 * rejects network calls.
 */
package com.bravelin.exammaster.model;

import com.bravelin.exammaster.mvp.BaseResponseBean;
import com.bravelin.exammaster.mvp.UploadFileBean;
import com.bravelin.exammaster.retrofit.CustomizeGsonConverterFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class KsHttp {

    // 服务器地址：系统属性 exammaster.server，默认为原地址
    public static final String BASE_URL = System.getProperty("exammaster.server", "https://api.service.example/");

    /**
     * Created on the first getApi call and reused for every later request.
     */
    private static KsServerApi mServerApi;

    public static KsServerApi getApi() {
        if (mServerApi == null) {
            mServerApi = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(CustomizeGsonConverterFactory.create())
                    .build()
                    .create(KsServerApi.class);
        }
        return mServerApi;
    }

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> source) {
                // subscribeOn runs the network call on the IO scheduler. observeOn delivers
                // onNext, onError and onComplete on the main thread, so observers may touch views.
                return source.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Returns the uploaded file's URL. It returns an empty string when the file does not exist,
     * the response body is null, or the body has no data. Transport failures surface as
     * IOException.
     */
    public static String getUploadFileUrl(String memberToken, File file) throws IOException {
        if (file.exists()) {
            // 封装file part
            MultipartBody.Part filePart = MultipartBody.Part.createFormData(
                    "file", file.getAbsolutePath(),
                    RequestBody.create(MediaType.parse("image/png"), file));
            // 请求api
            Call<BaseResponseBean<UploadFileBean>> call = getApi().uploadFiles(memberToken, filePart);
            // 处理返回数据
            BaseResponseBean<UploadFileBean> body = call.execute().body();
            if (body != null) {
                UploadFileBean bean = body.getData();
                if (bean != null) {
                    return bean.getUrl();
                }
            }
        }
        return "";
    }

}
