/*
 * Defines how the exam-preparation screen and its presenter talk to each other. The presenter side
 * requests banners, course activation by code, course and unlock lists, study time, manager
 * teachers, other students' records, message counts and study plans. All presenter methods except
 * getBanners and showAntiFakeState take a user token as their first argument. The view side
 * receives outcomes through callbacks whose bodies are empty by default, so a screen overrides
 * only what it needs. Some requests have only a success callback here.
 */
package com.bravelin.exammaster.mvp

/**
 * 我的备考  契约类
 */
interface PrepareExamContract {
    /**
     * showRequestFail takes a nullable message and is not tied to any single request, unlike the
     * paired fail callbacks.
     */
    interface View : BaseContract.BaseView {
        /**
         * The success callback takes a nullable activation code, while activiteCourseFail takes a
         * non-null message, so a failure always carries text.
         */
        fun activiteCourseSuccess(activiteCode: String?) {}
        fun activiteCourseFail(msg: String) {}


        //获取备考各个科目信息
        fun getPrepareExamListSuccess(courseList: List<MainTypeCourseBean>?) {}

        /**
         * This fail callback, like getManagerlistFail, getMemberrecordFail and
         * getManagerStudyPlanFail, takes no argument, so no failure detail reaches the screen.
         */
        fun getPrepareExamListFail() {}

        fun getBannersSuccess(bannerBeanList: List<BannerBean>?) {}
        fun getBannersFail(msg: String?) {}

        /**
         * No matching fail callback is declared for the anti-fake state.
         */
        fun showAntiFakeStateSuccess(antiFakeStateBean: AntiFakeStateBean?) {}

        //获取剩余学习时长成功
        fun getUserVideoTimeSuccess(time: String) {}

        //获取剩余学习失败
        fun getUserVideoTimeFail(msg: String?) {}

        //获取管理老师列表
        fun getManagerlistSuccess(manageTeacherList: List<ManageTeacherBean>?) {}

        fun getManagerlistFail() {}

        //获取今日学习时长
        fun getMemberrecordSuccess(learnCourseBean: LearnCourseBean?) {}
        fun getMemberrecordFail() {}

        //公开课——进入一期至尊班
        fun getOtherRdDetaillistSuccess(data: OtherDetailBean) {}

        //更多其他学员学习记录
        fun searchOtherRecordSuccess(otherRecordBean: OtherRecordBean?) {}

        //获取考试倒计时，消息通知
        fun getMsgCountAndNewSuccess(messageNewBean: MessageNewBean?) {}
        fun getMsgCountAndNewFail(message: String?) {}

        //保存备考学习计划
        fun saveStudyPlanSuccess(code: String) {}
        /**
         * The message is non-null, like the code that saveStudyPlanSuccess takes.
         */
        fun saveStudyPlanFail(msg: String) {}

        //获取备考列表，视频解锁情况
        fun getMyCourseListSuccess(myLearnCourseList: List<MyLearnCourseBean>?) {}
        fun getMyCourseListFail(msg: String?) {}

        //获取管理员设置的备考计划
        fun getManagerStudyPlanSuccess(studyMethordList: List<StudyMethordBean>?) {}
        fun getManagerStudyPlanFail() {}

        //公共方法
        fun showRequestFail(msg: String?) {}

    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        //轮播图
        fun getBanners()

        //激活码
        fun activiteCourse(
            token: String,
            provinde: String?,
            city: String?,
            district: String?,
            districtcode: String?,
            param: ActivateCodeParam
        )

        /**
         * This has exactly the same parameter list as activiteCourse, so callers choose between
         * the two only by name.
         */
        fun activiteCourse1(
            token: String,
            provinde: String?,
            city: String?,
            district: String?,
            districtcode: String?,
            param: ActivateCodeParam
        )

        //获取备考列表
        fun getPrepareExamList(token: String,appType: String?, provinde: String?, city: String?, district: String?, districtcode: String?)

        /**
         * Unlike most requests in this presenter, this one takes no token or other argument.
         */
        fun showAntiFakeState()

        //获取用户视频剩余时长
        fun getUserVideoTime(token: String)

        //获取管理老师列表
        fun getManagerlist(token: String)

        //获取今日学习时长
        fun getMemberrecord(token: String)

        //公开课——进入一期至尊班
        fun getOtherRdDetaillist(token: String, param: OtherDetailParam)

        //更多其他学员学习记录
        fun searchOtherRecord(token: String, param: SearchOtherParam)

        //获取考试倒计时，消息通知
        fun getMsgCountAndNew(token: String)

        //查询已加入的自习室
        fun getPublicClasslist(token: String)

        //保存备考学习计划
        fun saveStudyPlan(token: String,classify_id:String)

        //获取备考列表，视频解锁情况
        fun getMyCourseRecordList(token: String)

        //获取管理员设置的备考计划
        fun getManagerStudyPlan(token: String)

    }
}
