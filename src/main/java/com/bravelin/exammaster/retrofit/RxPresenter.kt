/*
 * Presenters extend this to keep their view between attachView and detachView and to register Rx
 * subscriptions through addSubscribe. detachView drops the view and disposes all registered
 * subscriptions together.
 */
package com.bravelin.exammaster.retrofit

import com.bravelin.exammaster.mvp.BaseContract

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Presenter 基类：持有 View，并在 detachView 时取消所有进行中的请求。
 */
open class RxPresenter<T : BaseContract.BaseView> : BaseContract.BasePresenter<T> {
    protected var mView: T? = null
    private var mCompositeDisposable: CompositeDisposable? = null

    protected fun addSubscribe(subscription: Disposable) {
        // The container is created lazily, so a subscription added after detachView goes into a
        // fresh container that only a later detachView disposes.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable!!.add(subscription)
    }

    override fun attachView(view: T) {
        mView = view
    }

    override fun detachView() {
        mView = null
        mCompositeDisposable?.dispose()
        mCompositeDisposable = null
    }
}
