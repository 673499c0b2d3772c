/*
 * Turns the assistant screen's requests into RetrofitHelper calls, each composed with
 * rxSchedulerHelper, subscribed with a BaseSubscriber bound to mView and tracked by addSubscribe.
 * The four card-list requests differ only in endpoint and parameter type, and since all return
 * AssistantCardListBean they share one subscriber factory. Card counts and the lower assistant
 * list have their own subscribers.
 */
package com.bravelin.exammaster.mvp

import com.bravelin.exammaster.retrofit.BaseSubscriber
import com.bravelin.exammaster.retrofit.RetrofitHelper
import com.bravelin.exammaster.retrofit.RxPresenter
import com.bravelin.exammaster.rx.rxSchedulerHelper

import javax.inject.Inject

/**
 * 助手系统：卡片统计，已激活和未激活卡列表（本人的和下级的）
 */
class AssistantSystemPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<AssistantSystemContract.View>(), AssistantSystemContract.Presenter<AssistantSystemContract.View> {

    override fun getActivateCardList(token: String, param: ActivateInfoParam) {
        addSubscribe(retrofitHelper.getActivateCardList(token, param).compose(rxSchedulerHelper())
            .subscribeWith(cardListSubscriber()))
    }

    //下级的激活卡也是 AssistantCardListBean，交给同一组回调显示
    override fun getLowerActivateList(token: String, param: LowerAssigncardParam) {
        addSubscribe(retrofitHelper.getLowerActivateList(token, param).compose(rxSchedulerHelper())
            .subscribeWith(cardListSubscriber()))
    }

    /**
     * Unactivated cards come back in the same AssistantCardListBean shape, so they also land in
     * getActivateCardListSuccess; the callback alone does not tell the two apart.
     */
    override fun getActivateNoCardList(token: String, param: ActivateInfoParam) {
        addSubscribe(retrofitHelper.getActivateNoCardList(token, param).compose(rxSchedulerHelper())
            .subscribeWith(cardListSubscriber()))
    }

    override fun getLowerNoActivateList(token: String, param: LowerAssigncardParam) {
        addSubscribe(retrofitHelper.getLowerNoActivateList(token, param).compose(rxSchedulerHelper())
            .subscribeWith(cardListSubscriber()))
    }

    /**
     * Counts arrive as one AssistantInfoBean, possibly null; unlike the card-list subscriber, this
     * one does not override onError.
     */
    override fun getAssistCardInfo(token: String, param: AssistantTypeParam) {
        addSubscribe(retrofitHelper.getAssistCardInfo(token, param).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<AssistantInfoBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<AssistantInfoBean>) {
                    mView?.getAssistCardInfoSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getAssistCardInfoFail(message)
                }
            }))
    }

    /**
     * Same AssistantLowerData reply type as the relate-agent request, but reported through
     * getLowerAssistantListSuccess or Fail.
     */
    override fun getLowerAssistantList(token: String) {
        addSubscribe(retrofitHelper.getLowerAssistantList(token).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<AssistantLowerData>>(mView) {
                override fun onSuccess(data: BaseResponseBean<AssistantLowerData>) {
                    mView?.getLowerAssistantListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getLowerAssistantListFail(message)
                }
            }))
    }

    /**
     * Builds a new subscriber on every call, so each card-list request has its own subscription
     * while sharing one set of callbacks; mView is read when a callback fires, not when the
     * subscriber is built.
     */
    private fun cardListSubscriber() = object : BaseSubscriber<BaseResponseBean<AssistantCardListBean>>(mView) {
        override fun onSuccess(data: BaseResponseBean<AssistantCardListBean>) {
            mView?.getActivateCardListSuccess(data.data)
        }

        override fun onFailure(code: Int, message: String) {
            mView?.getActivateCardListFail(message)
        }

        // A transport error ends the list's refresh or load-more too.
        override fun onError(e: Throwable) {
            // BaseSubscriber's own error handling runs first, then the view gets the fixed
            // message.
            super.onError(e)
            mView?.getActivateCardListFail("数据加载失败")
        }
    }
}
