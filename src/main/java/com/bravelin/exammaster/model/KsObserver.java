/*
 * Unwraps each BaseResponseBean emission into onSuccess with its data payload, which may be null.
 * Errors go to onFailed as the throwable's text, and so does a stream that completes without
 * emitting anything, with a fixed message.
 */
package com.bravelin.exammaster.model;

import com.bravelin.exammaster.mvp.BaseResponseBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class KsObserver<T> implements Observer<BaseResponseBean<T>> {

    // 请求的回调处理
    private boolean isHandleNext = false;

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseResponseBean<T> t) {
        isHandleNext = true;
        if (t != null) {
            onSuccess(t.getData());
        } else {
            onSuccess(null);
        }
    }

    @Override
    public void onError(Throwable e) {
        isHandleNext = true;
        onFailed(e.toString());
    }

    @Override
    public void onComplete() {
        if (!isHandleNext) {
            onFailed("请求失败");
        }
    }

    public abstract void onSuccess(T t);

    public abstract void onFailed(String error);

}
