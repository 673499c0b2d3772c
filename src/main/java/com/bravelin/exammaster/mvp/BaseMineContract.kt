package com.bravelin.exammaster.mvp

/**
 * 我的：监管助手
 */
interface BaseMineContract {

    interface View : BaseContract.BaseView {
        fun getRegulateHelperInfoSuccess(bean: RegulateHelperBean?) {}

        fun requestFail(msg: String) {}
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getRegulateHelperInfo(token: String)
    }
}
