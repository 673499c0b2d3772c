/*
 * Declares the assistant screen's view callbacks as success and fail pairs, each with an empty
 * default body so a view overrides only the pairs it needs. The Presenter covers card counts, card
 * lists of the user and of a lower level, and the user's lower assistants.
 */
package com.bravelin.exammaster.mvp

/**
 * 助手系统：激活卡、下级、分配与回收
 */
interface AssistantSystemContract {

    interface View : BaseContract.BaseView {
        fun addLowerAssistantSuccess(msg: String?) {}
        fun addLowerAssistantFail(msg: String) {}

        fun getAssigncardlistSuccess(list: List<AssistantActivateBean>?) {}
        fun getAssigncardlistFail(msg: String) {}

        fun getLowerActivateListSuccess(assistantLowerBean: AssistantLowerBean?) {}
        fun getLowerActivateListFail(msg: String) {}

        fun searchActivateCardSuccess(list: List<AssistantActivateBean>?) {}
        fun searchActivateCardFail(msg: String) {}

        fun getLowerAssistantListSuccess(data: AssistantLowerData?) {}
        fun getLowerAssistantListFail(msg: String) {}

        fun getAssistCardInfoSuccess(infoBean: AssistantInfoBean?) {}
        fun getAssistCardInfoFail(msg: String) {}

        fun searchLowerAssistantSuccess(assistantLowerBean: AssistantLowerBean?, curSearchMobile: String) {}
        fun searchLowerAssistantFail(msg: String) {}

        fun recycleCardsListSuccess(msg: String?) {}
        fun recycleCardsListFail(msg: String) {}

        fun assignToOtherSuccess(msg: String?) {}
        fun assignToOtherFail(msg: String) {}

        /**
         * All four card-list presenter methods report here, activated or not, own or lower level,
         * so the view has to remember which list it last requested.
         */
        fun getActivateCardListSuccess(cardListBean: AssistantCardListBean?) {}
        fun getActivateCardListFail(msg: String) {}
    }

    /**
     * Each method takes a token first and returns nothing; results arrive only through the View
     * callbacks.
     */
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        //已激活卡列表
        fun getActivateCardList(token: String, param: ActivateInfoParam)

        //下级已激活卡列表
        fun getLowerActivateList(token: String, param: LowerAssigncardParam)

        //未激活卡列表（本人的和下级的），回调同已激活卡列表
        fun getActivateNoCardList(token: String, param: ActivateInfoParam)
        fun getLowerNoActivateList(token: String, param: LowerAssigncardParam)

        //卡片统计
        fun getAssistCardInfo(token: String, param: AssistantTypeParam)

        //本人的分销商
        fun getLowerAssistantList(token: String)
    }
}
