/*
 * Connects the exam-preparation screen to the network layer. Each method asks RetrofitHelper for
 * one request, passes it through rxSchedulerHelper, and subscribes a BaseSubscriber that forwards
 * the outcome to a matching callback on the view. The subscriber returned by subscribeWith is
 * handed to addSubscribe. Every view callback goes through mView?., so a result that arrives while
 * mView is null is dropped. The methods share only the helper and the view, and none depends on
 * another having run first. No method checks the token or the optional location arguments before
 * sending them.
 */
package com.bravelin.exammaster.mvp

import android.util.Log
import com.bravelin.exammaster.retrofit.BaseSubscriber
import com.bravelin.exammaster.retrofit.RetrofitHelper
import com.bravelin.exammaster.retrofit.RxPresenter
import com.bravelin.exammaster.rx.rxSchedulerHelper
import javax.inject.Inject

/**
 * Uses javax.inject constructor injection, so RetrofitHelper is supplied from the dependency graph
 * rather than created here. It implements the contract's Presenter with the same View type that
 * the RxPresenter base is parameterised on.
 */
class PrepareExamPresenter @Inject constructor(
    val retrofitHelper: RetrofitHelper
)
    :
    RxPresenter<PrepareExamContract.View>(),
    PrepareExamContract.Presenter<PrepareExamContract.View> {

    override fun getBanners() {
        // RxJava's subscribeWith returns the BaseSubscriber instance it was given, and that
        // instance is what addSubscribe receives. BaseSubscriber also gets mView at construction.
        // Every method below repeats this shape.
        addSubscribe(retrofitHelper.getBanners().compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponseBean<List<BannerBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<BannerBean>>) {
                    mView?.getBannersSuccess(data.data)
                }

                // The failure code is ignored; only the message reaches the view.
                override fun onFailure(code: Int, message: String) {
                    mView?.getBannersFail(message)
                }
            }))
    }

    override fun getPublicClasslist(token: String) {
        // Results of this request are typed as a list of BannerBean. They are delivered through
        // getBannersSuccess and getBannersFail, the same callbacks getBanners uses.
        addSubscribe(retrofitHelper.getPublicClasslist(token).compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponseBean<List<BannerBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<BannerBean>>) {
                    mView?.getBannersSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getBannersFail(message)
                }
            }))
    }

    /**
     * appType and the location fields provinde, city, district and districtcode may be null. They
     * are passed on unchanged.
     */
    override fun getPrepareExamList(token: String, appType: String?, provinde: String?, city: String?, district: String?, districtcode: String?) {
        addSubscribe(retrofitHelper.getPrepareExamList(token, appType, provinde, city, district, districtcode).compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponseBean<List<MainTypeCourseBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<MainTypeCourseBean>>) {
                    mView?.getPrepareExamListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    // A server failure and a transport error both end in the same argument-less
                    // getPrepareExamListFail, so the view learns only that loading did not
                    // succeed.
                    mView?.getPrepareExamListFail()
                }

                override fun onError(e: Throwable) {
                    // super.onError runs first, so BaseSubscriber's own error handling still
                    // happens before the view is told.
                    super.onError(e)
                    mView?.getPrepareExamListFail()
                }
            }))
    }

    override fun activiteCourse(token: String, provinde: String?, city: String?, district: String?, districtcode: String?, param: ActivateCodeParam) {
        addSubscribe(retrofitHelper.activiteCourse(token, provinde, city, district, districtcode, param).compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    // On success the view receives the response's code, not its String data.
                    mView?.activiteCourseSuccess(data.code)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.activiteCourseFail(message)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // The exception is only written to the log under the tag wss. The view
                    // receives a fixed message instead of the exception text.
                    Log.e("wss", "activiteCourse error : $e")
                    mView?.activiteCourseFail("输入的激活码有误")
                }
            }))
    }

    override fun activiteCourse1(token: String, provinde: String?, city: String?, district: String?, districtcode: String?, param: ActivateCodeParam) {
        // Follows the same flow as activiteCourse against a different RetrofitHelper call. It has
        // no onError override, so transport errors get only BaseSubscriber's default handling and
        // no view callback from here.
        addSubscribe(retrofitHelper.activiteCourse1(token, provinde, city, district, districtcode, param).compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.activiteCourseSuccess(data.code)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.activiteCourseFail(message)
                }
            }))
    }

    override fun getMemberrecord(token: String) {
        addSubscribe(retrofitHelper.getMemberrecord(token).compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponseBean<LearnCourseBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<LearnCourseBean>) {
                    mView?.getMemberrecordSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    // This failure, like those of getManagerlist and getManagerStudyPlan below,
                    // passes no message to the view.
                    mView?.getMemberrecordFail()
                }
            }))
    }

    override fun getMyCourseRecordList(token: String) {
        addSubscribe(retrofitHelper.getMyCourseRecordList(token).compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponseBean<List<MyLearnCourseBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<MyLearnCourseBean>>) {
                    mView?.getMyCourseListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getMyCourseListFail(message)
                }
            }))
    }

    override fun searchOtherRecord(token: String, param: SearchOtherParam) {
        addSubscribe(retrofitHelper.searchOtherRecord(token, param).compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponseBean<OtherRecordBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<OtherRecordBean>) {
                    mView?.searchOtherRecordSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    // Failures of this search and of getOtherRdDetaillist both go to the general
                    // showRequestFail rather than a dedicated callback.
                    mView?.showRequestFail(message)
                }

            }))
    }

    override fun getOtherRdDetaillist(token: String, param: OtherDetailParam) {
        addSubscribe(retrofitHelper.getOtherRdDetaillist(token, param).compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponseBean<OtherDetailBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<OtherDetailBean>) {
                    mView?.getOtherRdDetaillistSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showRequestFail(message)
                }

                // A transport error ends the list's refresh or load-more too.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A fixed message is passed in place of the exception's own text.
                    mView?.showRequestFail("数据加载失败")
                }
            }))
    }

    override fun getManagerlist(token: String) {
        addSubscribe(retrofitHelper.getManagerlist(token).compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponseBean<List<ManageTeacherBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<ManageTeacherBean>>) {
                    mView?.getManagerlistSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getManagerlistFail()
                }
            }))
    }

    override fun getManagerStudyPlan(token: String) {
        addSubscribe(retrofitHelper.getManagerStudyPlan(token).compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponseBean<List<StudyMethordBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<StudyMethordBean>>) {
                    mView?.getManagerStudyPlanSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getManagerStudyPlanFail()
                }
            }))
    }

    override fun saveStudyPlan(token: String, classify_id: String) {
        // classify_id is wrapped in a SavePlanStateParam before being handed to the request.
        addSubscribe(retrofitHelper.saveStudyPlan(token, SavePlanStateParam(classify_id)).compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    // As with activiteCourse, success hands the view the response code rather than
                    // the data.
                    mView?.saveStudyPlanSuccess(data.code)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.saveStudyPlanFail(message)
                }

                // A transport error closes the save's progress dialog too.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // super.onError has already run by this point, so the base handling precedes
                    // this view callback.
                    mView?.saveStudyPlanFail("提交失败")
                }
            }))
    }

    override fun getMsgCountAndNew(token: String) {
        addSubscribe(retrofitHelper.getMsgCountAndNew(token).compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponseBean<MessageNewBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<MessageNewBean>) {
                    mView?.getMsgCountAndNewSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getMsgCountAndNewFail(message)
                }
            }))
    }

    /**
     * Unlike every other request in this presenter, this one is sent without a token.
     */
    override fun showAntiFakeState() {
        addSubscribe(retrofitHelper.showAntiFakeState().compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponseBean<AntiFakeStateBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<AntiFakeStateBean>) {
                    mView?.showAntiFakeStateSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {

                }
            }))
    }

    override fun getUserVideoTime(token: String) {
        addSubscribe(retrofitHelper.getUserVideoTime(token).compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    // The String payload is handed to the view as received, with no parsing here.
                    mView?.getUserVideoTimeSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getUserVideoTimeFail(message)
                }
            }))
    }
}
