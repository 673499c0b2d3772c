/*
 * Sends course requests (play records, collections, deletions and video time) through the injected
 * RetrofitHelper and reports the results to the attached view. Each method takes the same path: it
 * builds the request, applies rxSchedulerHelper, subscribes with a BaseSubscriber built from
 * mView, and hands the returned subscription to addSubscribe. Success and failure are routed to
 * matching view callbacks. Every callback goes through mView?., so a result that arrives while no
 * view is set is dropped.
 */
package com.bravelin.exammaster.mvp

import com.bravelin.exammaster.retrofit.BaseSubscriber
import com.bravelin.exammaster.retrofit.RetrofitHelper
import com.bravelin.exammaster.retrofit.RxPresenter
import com.bravelin.exammaster.rx.rxSchedulerHelper

import javax.inject.Inject

/**
 * Built by dependency injection with its RetrofitHelper. The view it reports to is the mView held
 * by RxPresenter.
 */
class CourseInfoPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<CourseInfoContract.View>(), CourseInfoContract.Presenter<CourseInfoContract.View> {
    override fun addPlayRecord(token: String, parm: CoursePlayRecordParam) {
        addSubscribe(
            retrofitHelper.addPlayRecord(token, parm)
                .compose(rxSchedulerHelper()).subscribeWith(object :
                    BaseSubscriber<BaseResponseBean<String>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        // Passes the response's data field, not its msg, to the view.
                        mView?.addPlayRecordSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {

                    }
                })
        )
    }


    override fun addCollect(
        token: String,
        course_id: String,
        course_resource_id: String,
        sort_order: String,
        course_resource_title: String
    ) {
        // The four strings go into CollectParam in the order course, resource, sort order,
        // resource title. Swapping arguments here silently changes what is sent.
        addSubscribe(
            retrofitHelper.addCollect(
                token,
                CollectParam(course_id, course_resource_id, sort_order, course_resource_title)
            )
                .compose(rxSchedulerHelper()).subscribeWith(object :
                    BaseSubscriber<BaseResponseBean<String>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        // On success the view gets the server message rather than data.
                        mView?.addCollectSuccess(data.msg)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.addCollectFail(message)
                    }
                })
        )
    }

    override fun getCollectList(token: String) {
        addSubscribe(
            retrofitHelper.getCollectList(token)
                .compose(rxSchedulerHelper()).subscribeWith(object :
                    BaseSubscriber<BaseResponseBean<List<CollectCatalogBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<CollectCatalogBean>>) {
                        // Forwards the list as received, so an empty or null data field reaches
                        // the view unchanged.
                        mView?.getCollectListSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.getCollectListFail(message)
                    }
                })
        )
    }

    /**
     * ids is sent as one string wrapped in CollectDeleteParam, and this method does not split or
     * check it.
     */
    override fun deleteCollect(token: String, ids: String) {
        addSubscribe(
            retrofitHelper.deleteCollect(token, CollectDeleteParam(ids))
                .compose(rxSchedulerHelper()).subscribeWith(object :
                    BaseSubscriber<BaseResponseBean<String>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        mView?.deleteCollectSuccess(data.msg)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.deleteCollectFail(message)
                    }
                })
        )
    }

    override fun deleteSingleCollect(token: String, parm: CollectDelSingleParam) {
        addSubscribe(
            retrofitHelper.deleteSingleCollect(token, parm)
                .compose(rxSchedulerHelper()).subscribeWith(object :
                    BaseSubscriber<BaseResponseBean<String>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        // Reuses the same view callbacks as deleteCollect, so the view cannot tell
                        // a single deletion from a batch one.
                        mView?.deleteCollectSuccess(data.msg)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.deleteCollectFail(message)
                    }
                })
        )
    }

    override fun addUserVideoTime(token: String, param: UserVideoParam) {
        addSubscribe(
            retrofitHelper.addUserVideoTime(token, param)
                .compose(rxSchedulerHelper()).subscribeWith(object :
                    BaseSubscriber<BaseResponseBean<String>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        // Like addPlayRecord, success forwards data rather than msg.
                        mView?.addUserVideoTimeSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.addUserVideoTimeFail(message)
                    }
                })
        )
    }
}
