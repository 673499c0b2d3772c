/*
 * Loads the OA screen's statistics, per-area user counts and lists of newly activated users
 * through RetrofitHelper. Each request follows the same path: rxSchedulerHelper, a BaseSubscriber
 * bound to mView, then addSubscribe. The today and yesterday activation requests return the same
 * ActivateListBean type and share activateSubscriber, so both answers arrive in
 * getActivateUserDataSuccess or getActivateUserDataFail.
 */
package com.bravelin.exammaster.mvp

import com.bravelin.exammaster.retrofit.BaseSubscriber
import com.bravelin.exammaster.retrofit.RetrofitHelper
import com.bravelin.exammaster.retrofit.RxPresenter
import com.bravelin.exammaster.rx.rxSchedulerHelper

import javax.inject.Inject

/**
 * OA 系统：统计、区域用户、新增激活用户
 */
class OASystemPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<OASystemContract.View>(), OASystemContract.Presenter<OASystemContract.View> {

    /**
     * The summary counts come back as one StatisticsBean, possibly null, passed straight to the
     * view.
     */
    override fun getStatisticsData(token: String) {
        addSubscribe(retrofitHelper.getStatisticsData(token).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<StatisticsBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<StatisticsBean>) {
                    mView?.getStatisticsDataSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getStatisticsDataFail(message)
                }
            }))
    }

    /**
     * Area counts arrive as a list of AreaBean; the list itself may be null.
     */
    override fun getAreaInfo(token: String) {
        addSubscribe(retrofitHelper.getAreaInfo(token).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<AreaBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<AreaBean>>) {
                    mView?.getAreaInfoSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getAreaInfoFail(message)
                }
            }))
    }

    //今日新增激活
    override fun getActivateUserData(token: String, param: ActivateInfoParam) {
        addSubscribe(retrofitHelper.getActivateUserData(token, param).compose(rxSchedulerHelper())
            .subscribeWith(activateSubscriber()))
    }

    //昨日新增激活，与今日共用回调
    override fun getActivateYData(token: String, param: ActivateInfoParam) {
        addSubscribe(retrofitHelper.getActivateYData(token, param).compose(rxSchedulerHelper())
            .subscribeWith(activateSubscriber()))
    }

    /**
     * Creates a new subscriber per request; because today and yesterday share it, the view has to
     * know which of the two it last asked for.
     */
    private fun activateSubscriber() = object : BaseSubscriber<BaseResponseBean<ActivateListBean>>(mView) {
        override fun onSuccess(data: BaseResponseBean<ActivateListBean>) {
            mView?.getActivateUserDataSuccess(data.data)
        }

        override fun onFailure(code: Int, message: String) {
            mView?.getActivateUserDataFail(message)
        }

        // A transport error ends the list's refresh or load-more too.
        override fun onError(e: Throwable) {
            // Runs BaseSubscriber's error handling before reporting the fixed message.
            super.onError(e)
            mView?.getActivateUserDataFail("数据加载失败")
        }
    }
}
