/*
 * Lists the mine screen's success callbacks plus one shared requestFail, all with empty defaults;
 * the Presenter declares the four requests that feed them.
 */
package com.bravelin.exammaster.mvp

/**
 * 我的：监管助手
 */
interface BaseMineContract {

    interface View : BaseContract.BaseView {
        fun getRegulateHelperInfoSuccess(bean: RegulateHelperBean?) {}

        /**
         * Every Presenter request reports its failure here, whichever endpoint failed.
         */
        fun requestFail(msg: String) {}

        //扫码申请
        fun applyRegulatorSuccess(msg: String?) {}

        //推广二维码
        fun getAgentQRcodeSuccess(bean: ExtendQRcodeBean?) {}

        //已有的区域代理
        fun getExistAgentListSuccess(list: List<RegulateAreaBean>?) {}
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getRegulateHelperInfo(token: String)

        fun applyRegulator(token: String, param: ApplyRegulatorParam)

        fun getAgentQRcode(token: String, param: ExtendQRcodeParam)

        fun getExistAgentList(token: String)
    }
}
