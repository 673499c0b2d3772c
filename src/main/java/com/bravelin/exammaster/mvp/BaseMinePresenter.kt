/*
 * Serves the mine screen's regulator helper data: the summary, applying for an area, a promotion
 * QR code and the existing area agents. Each request goes through RetrofitHelper,
 * rxSchedulerHelper and a BaseSubscriber bound to mView, and is kept by addSubscribe. Successes go
 * to a matching view callback, while every failure lands in the single requestFail, so the view
 * cannot tell from that call which request failed.
 */
package com.bravelin.exammaster.mvp

import com.bravelin.exammaster.retrofit.BaseSubscriber
import com.bravelin.exammaster.retrofit.RetrofitHelper
import com.bravelin.exammaster.retrofit.RxPresenter
import com.bravelin.exammaster.rx.rxSchedulerHelper

import javax.inject.Inject

/**
 * 我的：监管助手首页数据
 */
class BaseMinePresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<BaseMineContract.View>(), BaseMineContract.Presenter<BaseMineContract.View> {

    override fun getRegulateHelperInfo(token: String) {
        addSubscribe(retrofitHelper.getRegulateHelperInfo(token).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<RegulateHelperBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<RegulateHelperBean>) {
                    // The whole RegulateHelperBean, arealist included, goes to the view and may be
                    // null.
                    mView?.getRegulateHelperInfoSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFail(message)
                }
            }))
    }

    override fun applyRegulator(token: String, param: ApplyRegulatorParam) {
        addSubscribe(retrofitHelper.applyRegulator(token, param).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    // The view receives the reply's msg text, which may be null, rather than its
                    // data.
                    mView?.applyRegulatorSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFail(message)
                }
            }))
    }

    override fun getAgentQRcode(token: String, param: ExtendQRcodeParam) {
        addSubscribe(retrofitHelper.getAgentQRcode(token, param).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<ExtendQRcodeBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<ExtendQRcodeBean>) {
                    // Only the ExtendQRcodeBean is forwarded; its qrcode may be null.
                    mView?.getAgentQRcodeSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFail(message)
                }
            }))
    }

    /**
     * The RegulateAreaBean list reaches the view as it arrives, null or empty included.
     */
    override fun getExistAgentList(token: String) {
        addSubscribe(retrofitHelper.getExistAgentList(token).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<RegulateAreaBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<RegulateAreaBean>>) {
                    mView?.getExistAgentListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFail(message)
                }
            }))
    }
}
