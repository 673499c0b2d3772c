/*
 * Declares the agent screen's view callbacks as success and fail pairs, each with an empty default
 * body so a view overrides only what it shows. The Presenter declares just getRelateAgentList,
 * whose outcome reaches getRelateAgentListSuccess or getRelateAgentListFail.
 */
package com.bravelin.exammaster.mvp

/**
 * 经纪人：关联账户、订单
 */
interface AgentBillContract {

    interface View : BaseContract.BaseView {
        fun getRelateAgentListSuccess(data: AgentData?) {}
        fun getRelateAgentListFail(msg: String) {}

        fun addAgentOrderSuccess(msg: String?) {}
        fun addAgentOrderFail(msg: String) {}

        fun getAgentOrderListSuccess(agentBillResBean: AgentBillResBean?) {}
        fun getAgentOrderListFail(msg: String) {}

        fun requestSuccess(msg: String?) {}
        fun requestFail(msg: String) {}
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        //关联经纪人账户
        fun getRelateAgentList(token: String)
    }
}
