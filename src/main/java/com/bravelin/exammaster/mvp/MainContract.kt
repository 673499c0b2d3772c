package com.bravelin.exammaster.mvp

/**
 * Presenter reports back through View. getMessageInfo and getActMessageInfo both report through
 * getMessageInfoSuccess and getMessageInfoFail, so a view with both requests in flight cannot tell
 * which one answered.
 */
interface MainContract {

    /**
     * Every callback has an empty default body, so a view overrides only the results it shows. Any
     * callback it leaves alone drops that result without notice.
     */
    interface View : BaseContract.BaseView {

        /**
         * 获取轮播图成功
         * @param bannerBeanList
         */
        fun getBannersSuccess(bannerBeanList: List<BannerBean>?) {}

        /**
         * 获取消息列表成功
         * @param messageList
         */
        fun getMessagelistSuccess(messageList: List<MessageBean>?) {}

        /**
         * 获取消息列表失败
         * @param message
         */
        fun getMessagelistFail(message: String?) {}

        /**
         * 获取单个消息详情成功
         * @param messageInfoBean
         */
        fun getMessageInfoSuccess(messageInfoBean: MessageInfoBean?) {}

        /**
         * 获取单个消息详情失败
         * @param message
         */
        fun getMessageInfoFail(message: String?) {}

        /**
         * 获取活动消息成功
         * @param messageList
         */
        fun getActivityMsglistSuccess(messageList: List<MessageBean>?) {}

        /**
         * 获取活动消息失败
         * @param message
         */
        fun getActivityMsglistFail(message: String?) {}

        /**
         * 获取最新消息和未读数量成功
         * @param messageNewBean
         */
        fun getMsgCountAndNewSuccess(messageNewBean: MessageNewBean?) {}

        /**
         * 获取最新消息和未读数量失败
         * @param message
         */
        fun getMsgCountAndNewFail(message: String?) {}

        /**
         * 获取最新1条活动数据成功
         * @param messageBean
         */
        fun getMsgActNewSuccess(messageBean: MessageBean?) {}

        /**
         * 获取最新1条活动数据失败
         * @param message
         */
        fun getMsgActNewFail(message: String?) {}

        /**
         * 全部已读成功
         * @param message
         */
        fun updateAllMsgSuccess(message: String?) {}

        /**
         * 全部已读失败
         * @param message
         */
        fun updateAllMsgFail(message: String?) {}
    }

    /**
     * Unlike View, these methods have no default bodies, so every presenter must implement all of
     * them.
     */
    interface Presenter<T> : BaseContract.BasePresenter<T> {

        /**
         * 获取轮播图
         */
        fun getBanners()

        /**
         * 获取消息列表
         * @param token
         */
        fun getMessagelist(token: String)

        /**
         * 获取单个消息详情
         * @param token
         * @param messageid
         */
        fun getMessageInfo(token: String, messageid: String)

        /**
         * 获取活动消息接口
         * @param token
         * @param param
         */
        fun getActMessageInfo(token: String, param: MessageActInfoParam)

        /**
         * 获取活动消息
         * @param token
         */
        fun getActivityMsglist(token: String)

        /**
         * 获取最新消息和未读数量
         * @param token
         */
        fun getMsgCountAndNew(token: String)

        /**
         * 获取最新1条活动数据
         * @param token
         */
        fun getMsgActNew(token: String)

        /**
         * 全部已读
         * @param token
         */
        fun updateAllMsg(token: String)

        /**
         * 单条已读
         * @param token
         * @param im_id
         */
        fun updateSingleMsg(token: String, im_id: String)
    }
}
