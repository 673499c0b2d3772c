/*
 * Fetches the related agent list through RetrofitHelper and hands the outcome to the attached
 * view. The request is composed with rxSchedulerHelper, subscribed with a BaseSubscriber bound to
 * mView, and registered through addSubscribe. Every view call goes through mView?, so nothing
 * reaches the view while mView is null.
 */
package com.bravelin.exammaster.mvp

import com.bravelin.exammaster.retrofit.BaseSubscriber
import com.bravelin.exammaster.retrofit.RetrofitHelper
import com.bravelin.exammaster.retrofit.RxPresenter
import com.bravelin.exammaster.rx.rxSchedulerHelper

import javax.inject.Inject

/**
 * 经纪人：关联经纪人账户
 */
class AgentBillPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<AgentBillContract.View>(), AgentBillContract.Presenter<AgentBillContract.View> {

    override fun getRelateAgentList(token: String) {
        addSubscribe(retrofitHelper.getRelateAgentList(token).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<AssistantLowerData>>(mView) {
                override fun onSuccess(data: BaseResponseBean<AssistantLowerData>) {
                    // data.data is an AssistantLowerData, possibly null; the callback accepts it
                    // as an AgentData because AssistantLowerData implements that interface.
                    mView?.getRelateAgentListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getRelateAgentListFail(message)
                }

                // A transport error ends the list's refresh or load-more too.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getRelateAgentListFail("数据加载失败")
                }
            }))
    }
}
