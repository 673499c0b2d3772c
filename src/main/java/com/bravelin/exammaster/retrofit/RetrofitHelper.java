/*
 * Wraps AppService so presenters get one Flowable per backend call: every method forwards its
 * arguments unchanged to the AppService method of the same name and returns its result as is,
 * except searchOtherRecord, which calls searchOtherRecordList. Nothing here subscribes, switches
 * threads or checks responses; presenters compose rxSchedulerHelper, subscribe with a
 * BaseSubscriber and unwrap the BaseResponseBean. Most calls take a token first; the login,
 * agreement, banner, version, verification, token and anti-fake state calls take none.
 */
package com.bravelin.exammaster.retrofit;

import com.bravelin.exammaster.mvp.AboutInfoBean;
import com.bravelin.exammaster.mvp.ActivateCodeParam;
import com.bravelin.exammaster.mvp.ActivateInfoParam;
import com.bravelin.exammaster.mvp.ActivateListBean;
import com.bravelin.exammaster.mvp.AntiFakeStateBean;
import com.bravelin.exammaster.mvp.ApplyRegulatorParam;
import com.bravelin.exammaster.mvp.AreaBean;
import com.bravelin.exammaster.mvp.AssistantCardListBean;
import com.bravelin.exammaster.mvp.AssistantInfoBean;
import com.bravelin.exammaster.mvp.AssistantLowerData;
import com.bravelin.exammaster.mvp.AssistantTypeParam;
import com.bravelin.exammaster.mvp.BaiduTokenBean;
import com.bravelin.exammaster.mvp.BannerBean;
import com.bravelin.exammaster.mvp.CollectCatalogBean;
import com.bravelin.exammaster.mvp.CollectDelSingleParam;
import com.bravelin.exammaster.mvp.CollectDeleteParam;
import com.bravelin.exammaster.mvp.CollectParam;
import com.bravelin.exammaster.mvp.CoursePlayRecordParam;
import com.bravelin.exammaster.mvp.ExtendQRcodeBean;
import com.bravelin.exammaster.mvp.ExtendQRcodeParam;
import com.bravelin.exammaster.mvp.LearnCourseBean;
import com.bravelin.exammaster.mvp.LoginPlatformParam;
import com.bravelin.exammaster.mvp.LowerAssigncardParam;
import com.bravelin.exammaster.mvp.MainTypeCourseBean;
import com.bravelin.exammaster.mvp.ManageTeacherBean;
import com.bravelin.exammaster.mvp.MessageActInfoParam;
import com.bravelin.exammaster.mvp.MessageBean;
import com.bravelin.exammaster.mvp.MessageInfoBean;
import com.bravelin.exammaster.mvp.MessageInfoParam;
import com.bravelin.exammaster.mvp.MessageNewBean;
import com.bravelin.exammaster.mvp.MyLearnCourseBean;
import com.bravelin.exammaster.mvp.OtherDetailBean;
import com.bravelin.exammaster.mvp.OtherDetailParam;
import com.bravelin.exammaster.mvp.OtherRecordBean;
import com.bravelin.exammaster.mvp.PhoneLoginParam;
import com.bravelin.exammaster.mvp.RegulateAreaBean;
import com.bravelin.exammaster.mvp.RegulateHelperBean;
import com.bravelin.exammaster.mvp.RuleRecordBean;
import com.bravelin.exammaster.mvp.SavePlanStateParam;
import com.bravelin.exammaster.mvp.SearchOtherParam;
import com.bravelin.exammaster.mvp.StatisticsBean;
import com.bravelin.exammaster.mvp.StudyMethordBean;
import com.bravelin.exammaster.mvp.UpdateSingleParam;
import com.bravelin.exammaster.model.UserBean;
import com.bravelin.exammaster.mvp.UserVideoParam;
import com.bravelin.exammaster.mvp.VerifyCodeParam;
import com.bravelin.exammaster.mvp.BaseResponseBean;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 网络请求入口：presenter 通过它调用 AppService，每个方法对应一个接口。
 */
public class RetrofitHelper {

    /**
     * The only state: set once in the constructor and never replaced, so every request made
     * through one helper uses the same AppService instance.
     */
    private final AppService mAppService;

    /**
     * Stores the given service as is; a null argument is accepted here and would throw
     * NullPointerException at the first request.
     */
    public RetrofitHelper(AppService appService) {
        this.mAppService = appService;
    }

    /**
     * Needs no token; the about, privacy and both agreement calls all return the same
     * AboutInfoBean shape.
     */
    public Flowable<BaseResponseBean<AboutInfoBean>> getAboutInfo() {
        return mAppService.getAboutInfo();
    }

    /**
     * Sends the location as four separate strings, provinde, city, district and districtcode,
     * beside the token and the ActivateCodeParam body; the reply data is a plain string.
     */
    public Flowable<BaseResponseBean<String>> activiteCourse(String token, String provinde, String city, String district, String districtcode, ActivateCodeParam parm) {
        return mAppService.activiteCourse(token, provinde, city, district, districtcode, parm);
    }

    /**
     * Same arguments and reply type as activiteCourse, but forwards to the separate
     * activiteCourse1 service method.
     */
    public Flowable<BaseResponseBean<String>> activiteCourse1(String token, String provinde, String city, String district, String districtcode, ActivateCodeParam parm) {
        return mAppService.activiteCourse1(token, provinde, city, district, districtcode, parm);
    }

    public Flowable<BaseResponseBean<String>> addCollect(String token, CollectParam parm) {
        return mAppService.addCollect(token, parm);
    }

    public Flowable<BaseResponseBean<String>> addPlayRecord(String token, CoursePlayRecordParam parm) {
        return mAppService.addPlayRecord(token, parm);
    }

    public Flowable<BaseResponseBean<String>> addUserVideoTime(String token, UserVideoParam param) {
        return mAppService.addUserVideoTime(token, param);
    }

    public Flowable<BaseResponseBean<String>> applyRegulator(String token, ApplyRegulatorParam param) {
        return mAppService.applyRegulator(token, param);
    }

    /**
     * Needs no token; the reply data is a BaiduTokenBean whose access_token may be null.
     */
    public Flowable<BaseResponseBean<BaiduTokenBean>> getBaiduToken() {
        return mAppService.getBaiduToken();
    }

    public Flowable<BaseResponseBean<String>> bindPhoneNum(String token, PhoneLoginParam parm) {
        return mAppService.bindPhoneNum(token, parm);
    }

    public Flowable<BaseResponseBean<String>> changePhoneNum(String token, PhoneLoginParam parm) {
        return mAppService.changePhoneNum(token, parm);
    }

    /**
     * Sends a type and the current version string; the reply data is a boxed Integer, so it may be
     * null.
     */
    public Flowable<BaseResponseBean<Integer>> checkChannelVersion(String type, String curversion) {
        return mAppService.checkChannelVersion(type, curversion);
    }

    /**
     * Removes by a CollectDeleteParam; deleteSingleCollect below targets one course_id and
     * course_resource_id pair instead.
     */
    public Flowable<BaseResponseBean<String>> deleteCollect(String token, CollectDeleteParam parm) {
        return mAppService.deleteCollect(token, parm);
    }

    public Flowable<BaseResponseBean<String>> deleteSingleCollect(String token, CollectDelSingleParam parm) {
        return mAppService.deleteSingleCollect(token, parm);
    }

    public Flowable<BaseResponseBean<AboutInfoBean>> getFaceUserAggrement() {
        return mAppService.getFaceUserAggrement();
    }

    public Flowable<BaseResponseBean<MessageInfoBean>> getActMessageInfo(String token, MessageActInfoParam parm) {
        return mAppService.getActMessageInfo(token, parm);
    }

    /**
     * getActivateCardList, getActivateNoCardList, getLowerActivateList and getLowerNoActivateList
     * all return AssistantCardListBean, which is why AssistantSystemPresenter can give them one
     * shared subscriber.
     */
    public Flowable<BaseResponseBean<AssistantCardListBean>> getActivateCardList(String token, ActivateInfoParam param) {
        return mAppService.getActivateCardList(token, param);
    }

    public Flowable<BaseResponseBean<AssistantCardListBean>> getActivateNoCardList(String token, ActivateInfoParam param) {
        return mAppService.getActivateNoCardList(token, param);
    }

    /**
     * getActivateUserData and getActivateYData share the ActivateInfoParam body and the
     * ActivateListBean reply type, which lets OASystemPresenter handle both with one subscriber.
     */
    public Flowable<BaseResponseBean<ActivateListBean>> getActivateUserData(String token, ActivateInfoParam param) {
        return mAppService.getActivateUserData(token, param);
    }

    public Flowable<BaseResponseBean<ActivateListBean>> getActivateYData(String token, ActivateInfoParam param) {
        return mAppService.getActivateYData(token, param);
    }

    public Flowable<BaseResponseBean<List<MessageBean>>> getActivityMsglist(String token) {
        return mAppService.getActivityMsglist(token);
    }

    public Flowable<BaseResponseBean<List<RuleRecordBean>>> getAgainstRuleList(String token) {
        return mAppService.getAgainstRuleList(token);
    }

    public Flowable<BaseResponseBean<List<AreaBean>>> getAreaInfo(String token) {
        return mAppService.getAreaInfo(token);
    }

    public Flowable<BaseResponseBean<AssistantInfoBean>> getAssistCardInfo(String token, AssistantTypeParam param) {
        return mAppService.getAssistCardInfo(token, param);
    }

    /**
     * getBanners and getPublicClasslist both return lists of BannerBean; only the latter takes a
     * token.
     */
    public Flowable<BaseResponseBean<List<BannerBean>>> getBanners() {
        return mAppService.getBanners();
    }

    public Flowable<BaseResponseBean<List<CollectCatalogBean>>> getCollectList(String token) {
        return mAppService.getCollectList(token);
    }

    /**
     * Login takes an appType where other calls take a token, plus the same four location strings
     * used by activiteCourse; the reply data is a UserBean.
     */
    public Flowable<BaseResponseBean<UserBean>> getLoginUserInfo(String appType, String provinde, String city, String district, String districtcode, LoginPlatformParam parm) {
        return mAppService.getLoginUserInfo(appType, provinde, city, district, districtcode, parm);
    }

    /**
     * The lower-level card lists take a LowerAssigncardParam, an id with a page, instead of an
     * ActivateInfoParam.
     */
    public Flowable<BaseResponseBean<AssistantCardListBean>> getLowerActivateList(String token, LowerAssigncardParam param) {
        return mAppService.getLowerActivateList(token, param);
    }

    public Flowable<BaseResponseBean<AssistantCardListBean>> getLowerNoActivateList(String token, LowerAssigncardParam param) {
        return mAppService.getLowerNoActivateList(token, param);
    }

    public Flowable<BaseResponseBean<List<StudyMethordBean>>> getManagerStudyPlan(String token) {
        return mAppService.getManagerStudyPlan(token);
    }

    public Flowable<BaseResponseBean<List<ManageTeacherBean>>> getManagerlist(String token) {
        return mAppService.getManagerlist(token);
    }

    public Flowable<BaseResponseBean<LearnCourseBean>> getMemberrecord(String token) {
        return mAppService.getMemberrecord(token);
    }

    public Flowable<BaseResponseBean<MessageInfoBean>> getMessageInfo(String token, MessageInfoParam parm) {
        return mAppService.getMessageInfo(token, parm);
    }

    public Flowable<BaseResponseBean<List<MessageBean>>> getMessagelist(String token) {
        return mAppService.getMessagelist(token);
    }

    /**
     * Returns one MessageBean, while getMsgCountAndNew returns a count with a message list inside
     * a MessageNewBean.
     */
    public Flowable<BaseResponseBean<MessageBean>> getMsgActNew(String token) {
        return mAppService.getMsgActNew(token);
    }

    public Flowable<BaseResponseBean<MessageNewBean>> getMsgCountAndNew(String token) {
        return mAppService.getMsgCountAndNew(token);
    }

    public Flowable<BaseResponseBean<List<MyLearnCourseBean>>> getMyCourseRecordList(String token) {
        return mAppService.getMyCourseRecordList(token);
    }

    public Flowable<BaseResponseBean<OtherDetailBean>> getOtherRdDetaillist(String token, OtherDetailParam param) {
        return mAppService.getOtherRdDetaillist(token, param);
    }

    /**
     * Mirrors getLoginUserInfo's arguments and UserBean reply, but with a PhoneLoginParam body.
     */
    public Flowable<BaseResponseBean<UserBean>> getPhoneLogin(String appType, String provinde, String city, String district, String districtcode, PhoneLoginParam parm) {
        return mAppService.getPhoneLogin(appType, provinde, city, district, districtcode, parm);
    }

    /**
     * The only call taking both a token and an appType, followed by the four location strings.
     */
    public Flowable<BaseResponseBean<List<MainTypeCourseBean>>> getPrepareExamList(String token, String appType, String provinde, String city, String district, String districtcode) {
        return mAppService.getPrepareExamList(token, appType, provinde, city, district, districtcode);
    }

    public Flowable<BaseResponseBean<List<BannerBean>>> getPublicClasslist(String token) {
        return mAppService.getPublicClasslist(token);
    }

    public Flowable<BaseResponseBean<RegulateHelperBean>> getRegulateHelperInfo(String token) {
        return mAppService.getRegulateHelperInfo(token);
    }

    /**
     * Returns AssistantLowerData, the same type as getLowerAssistantList below; AgentBillPresenter
     * consumes this one and AssistantSystemPresenter the other.
     */
    public Flowable<BaseResponseBean<AssistantLowerData>> getRelateAgentList(String token) {
        return mAppService.getRelateAgentList(token);
    }

    public Flowable<BaseResponseBean<AssistantLowerData>> getLowerAssistantList(String token) {
        return mAppService.getLowerAssistantList(token);
    }

    public Flowable<BaseResponseBean<List<RegulateAreaBean>>> getExistAgentList(String token) {
        return mAppService.getExistAgentList(token);
    }

    /**
     * The ExtendQRcodeParam type string goes with the token; the qrcode in the reply may be null.
     */
    public Flowable<BaseResponseBean<ExtendQRcodeBean>> getAgentQRcode(String token, ExtendQRcodeParam param) {
        return mAppService.getAgentQRcode(token, param);
    }

    public Flowable<BaseResponseBean<StatisticsBean>> getStatisticsData(String token) {
        return mAppService.getStatisticsData(token);
    }

    public Flowable<BaseResponseBean<String>> getUserVideoTime(String token) {
        return mAppService.getUserVideoTime(token);
    }

    public Flowable<BaseResponseBean<String>> getVerifyCode(VerifyCodeParam parm) {
        return mAppService.getVerifyCode(parm);
    }

    /**
     * logoffAccount and logoutUser both take only the token and forward to distinct service
     * methods with string replies.
     */
    public Flowable<BaseResponseBean<String>> logoffAccount(String token) {
        return mAppService.logoffAccount(token);
    }

    public Flowable<BaseResponseBean<String>> logoutUser(String token) {
        return mAppService.logoutUser(token);
    }

    public Flowable<BaseResponseBean<AboutInfoBean>> getPrivacy() {
        return mAppService.getPrivacy();
    }

    public Flowable<BaseResponseBean<String>> saveStudyPlan(String token, SavePlanStateParam parm) {
        return mAppService.saveStudyPlan(token, parm);
    }

    /**
     * Takes a stu_no in SearchOtherParam and returns an OtherRecordBean, whose info, daylist and
     * courselist may each be null.
     */
    public Flowable<BaseResponseBean<OtherRecordBean>> searchOtherRecord(String token, SearchOtherParam param) {
        return mAppService.searchOtherRecordList(token, param);
    }

    /**
     * Needs no token; the reply's AntiFakeStateBean holds an Int ishidden flag.
     */
    public Flowable<BaseResponseBean<AntiFakeStateBean>> showAntiFakeState() {
        return mAppService.showAntiFakeState();
    }

    /**
     * updateAllMsg takes only the token, while updateSingleMsg below adds an UpdateSingleParam
     * body; both return string data.
     */
    public Flowable<BaseResponseBean<String>> updateAllMsg(String token) {
        return mAppService.updateAllMsg(token);
    }

    public Flowable<BaseResponseBean<String>> updateSingleMsg(String token, UpdateSingleParam parm) {
        return mAppService.updateSingleMsg(token, parm);
    }

    public Flowable<BaseResponseBean<AboutInfoBean>> getUserAggrement() {
        return mAppService.getUserAggrement();
    }
}
