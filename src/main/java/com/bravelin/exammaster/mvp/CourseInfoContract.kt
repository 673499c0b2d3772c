/*
 * Declares the course player's callbacks for play records, favorites and watch time, each with an
 * empty default body, and a Presenter whose methods each take a token first and answer through
 * these callbacks.
 */
package com.bravelin.exammaster.mvp

/**
 * 课程播放：播放记录、收藏、学习时长
 */
interface CourseInfoContract {

    interface View : BaseContract.BaseView {
        /**
         * Play records have only a success callback, with no matching fail.
         */
        fun addPlayRecordSuccess(msg: String?) {}

        fun addCollectSuccess(msg: String?) {}
        fun addCollectFail(msg: String) {}

        fun getCollectListSuccess(catalogList: List<CollectCatalogBean>?) {}
        fun getCollectListFail(msg: String) {}

        fun deleteCollectSuccess(msg: String?) {}
        fun deleteCollectFail(msg: String) {}

        fun addUserVideoTimeSuccess(msg: String?) {}
        fun addUserVideoTimeFail(msg: String) {}
    }

    /**
     * addCollect takes the four favorite fields as separate strings, while the other requests take
     * a parameter object.
     */
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        //添加播放记录
        fun addPlayRecord(token: String, parm: CoursePlayRecordParam)

        //添加收藏
        fun addCollect(token: String, course_id: String, course_resource_id: String, sort_order: String, course_resource_title: String)

        //收藏列表
        fun getCollectList(token: String)

        //删除收藏，ids 以"," 隔开
        fun deleteCollect(token: String, ids: String)

        //取消单个收藏
        fun deleteSingleCollect(token: String, parm: CollectDelSingleParam)

        //上传观看时长
        fun addUserVideoTime(token: String, param: UserVideoParam)
    }
}
