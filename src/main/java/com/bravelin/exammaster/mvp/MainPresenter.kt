/*
 * Implements MainContract.Presenter by turning each request into one RetrofitHelper call. That
 * call's stream goes through the rxSchedulerHelper transformer, is subscribed with a
 * BaseSubscriber built from the current view, and is handed to addSubscribe from RxPresenter. A
 * successful BaseResponseBean has its data field forwarded to the matching View success callback,
 * and a failure's message text goes to the matching Fail callback where the contract has one. The
 * view is reached through mView with safe calls, so a result that arrives while mView is null is
 * dropped without error. Tokens are passed through unchanged, while bare ids are first wrapped in
 * request-parameter objects.
 */
package com.bravelin.exammaster.mvp

import com.bravelin.exammaster.retrofit.BaseSubscriber
import com.bravelin.exammaster.retrofit.RetrofitHelper
import com.bravelin.exammaster.retrofit.RxPresenter
import com.bravelin.exammaster.rx.rxSchedulerHelper

import javax.inject.Inject

/**
 * RetrofitHelper arrives by constructor injection, while mView is inherited from RxPresenter and
 * typed to MainContract.View, so every callback below can only call methods declared on that
 * interface.
 */
class MainPresenter @Inject constructor(val retrofitHelper: RetrofitHelper)
    : RxPresenter<MainContract.View>(), MainContract.Presenter<MainContract.View> {

    override fun getBanners() {
        // addSubscribe receives the subscriber that subscribeWith returns, so the presenter keeps
        // hold of each running request; every method in this class follows the same compose,
        // subscribeWith, addSubscribe order.
        addSubscribe(
                retrofitHelper.getBanners()
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<BannerBean>>>(mView) {
                            override fun onSuccess(data: BaseResponseBean<List<BannerBean>>) {
                                // data.data can be null, and the View callbacks take nullable
                                // types, so no check is made here and the view must handle a
                                // missing payload.
                                mView?.getBannersSuccess(data.data)
                            }

                            override fun onFailure(code: Int, message: String) {

                            }
                        })
        )
    }

    override fun getMessagelist(token: String) {
        addSubscribe(
                retrofitHelper.getMessagelist(token)
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<MessageBean>>>(mView) {
                            override fun onSuccess(data: BaseResponseBean<List<MessageBean>>) {
                                mView?.getMessagelistSuccess(data.data)
                            }

                            override fun onFailure(code: Int, message: String) {
                                // Only the message text reaches the view; the numeric code given
                                // to onFailure is not passed on, here or in any other request.
                                mView?.getMessagelistFail(message)
                            }
                        })
        )
    }

    /**
     * The caller passes a bare id string, and it is wrapped in MessageInfoParam before the call.
     */
    override fun getMessageInfo(token: String, messageid: String) {
        addSubscribe(
                retrofitHelper.getMessageInfo(token, MessageInfoParam(messageid))
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponseBean<MessageInfoBean>>(mView) {
                            override fun onSuccess(data: BaseResponseBean<MessageInfoBean>) {
                                mView?.getMessageInfoSuccess(data.data)
                            }

                            override fun onFailure(code: Int, message: String) {
                                mView?.getMessageInfoFail(message)
                            }
                        })
        )
    }

    /**
     * Takes a ready-made MessageActInfoParam and reports through the same getMessageInfoSuccess
     * and getMessageInfoFail callbacks as getMessageInfo, so a view that starts both requests
     * cannot tell from the callback alone which one answered.
     */
    override fun getActMessageInfo(token: String, param: MessageActInfoParam) {
        addSubscribe(
                retrofitHelper.getActMessageInfo(token, param)
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponseBean<MessageInfoBean>>(mView) {
                            override fun onSuccess(data: BaseResponseBean<MessageInfoBean>) {
                                mView?.getMessageInfoSuccess(data.data)
                            }

                            override fun onFailure(code: Int, message: String) {
                                mView?.getMessageInfoFail(message)
                            }
                        })
        )
    }

    override fun getActivityMsglist(token: String) {
        addSubscribe(
                retrofitHelper.getActivityMsglist(token)
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<MessageBean>>>(mView) {
                            override fun onSuccess(data: BaseResponseBean<List<MessageBean>>) {
                                mView?.getActivityMsglistSuccess(data.data)
                            }

                            override fun onFailure(code: Int, message: String) {
                                mView?.getActivityMsglistFail(message)
                            }
                        })
        )
    }

    override fun getMsgCountAndNew(token: String) {
        addSubscribe(
                retrofitHelper.getMsgCountAndNew(token)
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponseBean<MessageNewBean>>(mView) {
                            override fun onSuccess(data: BaseResponseBean<MessageNewBean>) {
                                mView?.getMsgCountAndNewSuccess(data.data)
                            }

                            override fun onFailure(code: Int, message: String) {
                                mView?.getMsgCountAndNewFail(message)
                            }
                        })
        )
    }

    /**
     * The response holds a single MessageBean rather than a list, unlike getActivityMsglist, and
     * it maps to getMsgActNewSuccess.
     */
    override fun getMsgActNew(token: String) {
        addSubscribe(
                retrofitHelper.getMsgActNew(token)
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponseBean<MessageBean>>(mView) {
                            override fun onSuccess(data: BaseResponseBean<MessageBean>) {
                                mView?.getMsgActNewSuccess(data.data)
                            }

                            override fun onFailure(code: Int, message: String) {
                                mView?.getMsgActNewFail(message)
                            }
                        })
        )
    }

    override fun updateAllMsg(token: String) {
        addSubscribe(
                retrofitHelper.updateAllMsg(token)
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                            override fun onSuccess(data: BaseResponseBean<String>) {
                                // The data string from the response body is what reaches
                                // updateAllMsgSuccess, not a status message.
                                mView?.updateAllMsgSuccess(data.data)
                            }

                            override fun onFailure(code: Int, message: String) {
                                mView?.updateAllMsgFail(message)
                            }
                        })
        )
    }

    /**
     * im_id is wrapped in UpdateSingleParam, and neither outcome calls any View method, so the
     * view gets no callback for this request.
     */
    override fun updateSingleMsg(token: String, im_id: String) {
        addSubscribe(
                retrofitHelper.updateSingleMsg(token, UpdateSingleParam(im_id))
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                            override fun onSuccess(data: BaseResponseBean<String>) {

                            }

                            override fun onFailure(code: Int, message: String) {

                            }
                        })
        )
    }
}
