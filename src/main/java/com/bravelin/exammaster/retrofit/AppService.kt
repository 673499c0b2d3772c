/*
 * Declares the Retrofit interface through which the app reaches its backend. Each method maps one
 * endpoint to an HTTP request and returns a Flowable that emits the server reply wrapped in
 * BaseResponseBean. Most calls are POSTs that identify the member through a membertoken header and
 * may carry a JSON body built from a parameter class. The login calls, activation calls and
 * course-list call also send location headers, and some send an APPTYPE header. Nothing is sent
 * until a Flowable is subscribed, and each subscription issues a fresh request. BaseSubscriber in
 * this package reads the code field of these wrappers.
 */
package com.bravelin.exammaster.retrofit

import com.bravelin.exammaster.model.UserBean
import com.bravelin.exammaster.mvp.AboutInfoBean
import com.bravelin.exammaster.mvp.ActivateCodeParam
import com.bravelin.exammaster.mvp.ActivateInfoParam
import com.bravelin.exammaster.mvp.ActivateListBean
import com.bravelin.exammaster.mvp.AgentAddReqParam
import com.bravelin.exammaster.mvp.AgentBillResBean
import com.bravelin.exammaster.mvp.AgentBillSubmitBean
import com.bravelin.exammaster.mvp.AgentReqBean
import com.bravelin.exammaster.mvp.AntiFakeCodeBean
import com.bravelin.exammaster.mvp.AntiFakeCodeParam
import com.bravelin.exammaster.mvp.AntiFakeStateBean
import com.bravelin.exammaster.mvp.ApplyRegulatorParam
import com.bravelin.exammaster.mvp.AreaBean
import com.bravelin.exammaster.mvp.AssignCardTypeParam
import com.bravelin.exammaster.mvp.AssigncardParam
import com.bravelin.exammaster.mvp.AssistantActivateBean
import com.bravelin.exammaster.mvp.AssistantCardListBean
import com.bravelin.exammaster.mvp.AssistantInfoBean
import com.bravelin.exammaster.mvp.AssistantLowerBean
import com.bravelin.exammaster.mvp.AssistantLowerData
import com.bravelin.exammaster.mvp.AssistantLowerParam
import com.bravelin.exammaster.mvp.AssistantSearchParam
import com.bravelin.exammaster.mvp.AssistantTypeParam
import com.bravelin.exammaster.mvp.BaiduTokenBean
import com.bravelin.exammaster.mvp.BannerBean
import com.bravelin.exammaster.mvp.BaseResponseBean
import com.bravelin.exammaster.mvp.CollectCatalogBean
import com.bravelin.exammaster.mvp.CollectDelSingleParam
import com.bravelin.exammaster.mvp.CollectDeleteParam
import com.bravelin.exammaster.mvp.CollectParam
import com.bravelin.exammaster.mvp.CoursePlayRecordParam
import com.bravelin.exammaster.mvp.ExtendQRcodeBean
import com.bravelin.exammaster.mvp.ExtendQRcodeParam
import com.bravelin.exammaster.mvp.LearnCourseBean
import com.bravelin.exammaster.mvp.LoginPlatformParam
import com.bravelin.exammaster.mvp.LowerAssigncardParam
import com.bravelin.exammaster.mvp.MainTypeCourseBean
import com.bravelin.exammaster.mvp.ManageTeacherBean
import com.bravelin.exammaster.mvp.MessageActInfoParam
import com.bravelin.exammaster.mvp.MessageBean
import com.bravelin.exammaster.mvp.MessageInfoBean
import com.bravelin.exammaster.mvp.MessageInfoParam
import com.bravelin.exammaster.mvp.MessageNewBean
import com.bravelin.exammaster.mvp.MineInfoBean
import com.bravelin.exammaster.mvp.MyLearnCourseBean
import com.bravelin.exammaster.mvp.OtherDetailBean
import com.bravelin.exammaster.mvp.OtherDetailParam
import com.bravelin.exammaster.mvp.OtherRecordBean
import com.bravelin.exammaster.mvp.PhoneLoginParam
import com.bravelin.exammaster.mvp.Province
import com.bravelin.exammaster.mvp.RecycleCardsParam
import com.bravelin.exammaster.mvp.RegulateAreaBean
import com.bravelin.exammaster.mvp.RegulateHelperBean
import com.bravelin.exammaster.mvp.RuleRecordBean
import com.bravelin.exammaster.mvp.SavePlanStateParam
import com.bravelin.exammaster.mvp.SearchAstLowerParam
import com.bravelin.exammaster.mvp.SearchOtherParam
import com.bravelin.exammaster.mvp.StatisticsBean
import com.bravelin.exammaster.mvp.StudyMethordBean
import com.bravelin.exammaster.mvp.UpdateSingleParam
import com.bravelin.exammaster.mvp.UserVideoParam
import com.bravelin.exammaster.mvp.VerifyCodeParam

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface AppService {
    /**
     * No membertoken is sent here. APPTYPE and the four location headers go with
     * LoginPlatformParam, and the reply data is a UserBean. HTTP header names are
     * case-insensitive, so PROVINCE and city travel the same way despite their mixed casing.
     */
    @POST("./login/")
    fun getLoginUserInfo(
        @Header("APPTYPE") appType: String,
        @Header("PROVINCE") provinde: String,
        @Header("city") city: String,
        @Header("district") district: String,
        @Header("districtcode") districtcode: String,
        @Body parm: LoginPlatformParam
    ): Flowable<BaseResponseBean<UserBean>>

    /**
     * Uses the same headers and UserBean reply as getLoginUserInfo, but posts PhoneLoginParam to
     * mobilelogin. The same param class is also the body of bindPhoneNum and changePhoneNum below.
     */
    @POST("./mobilelogin/")
    fun getPhoneLogin(
        @Header("APPTYPE") appType: String,
        @Header("PROVINCE") provinde: String,
        @Header("city") city: String,
        @Header("district") district: String,
        @Header("districtcode") districtcode: String,
        @Body parm: PhoneLoginParam
    ): Flowable<BaseResponseBean<UserBean>>

    /**
     * Takes no headers at all, so it can be called before any token exists. The reply data is a
     * plain String.
     */
    @POST("./code/")
    fun getVerifyCode(
        @Body parm: VerifyCodeParam
    ): Flowable<BaseResponseBean<String>>

    /**
     * Sends only the type and curversion headers and no body. The reply data is an Int whose
     * meaning is left to the caller.
     */
    @POST("./wwjk/")
    fun checkChannelVersion(
        @Header("type") type: String,
        @Header("curversion") curversion: String
    ): Flowable<BaseResponseBean<Int>>

    @POST("./logout/")
    fun logoutUser(
        @Header("membertoken") token: String
    ): Flowable<BaseResponseBean<String>>

    @POST("./logoff/")
    fun logoffAccount(
        @Header("membertoken") token: String
    ): Flowable<BaseResponseBean<String>>

    /**
     * Posts ActivateCodeParam with the token and the four location headers. activiteCourse1 below
     * has an identical signature and reply, so choosing between the two changes only the endpoint
     * that is hit.
     */
    @POST("./activecourse/")
    fun activiteCourse(
        @Header("membertoken") token: String,
        @Header("PROVINCE") provinde: String,
        @Header("city") city: String,
        @Header("district") district: String,
        @Header("districtcode") districtcode: String,
        @Body parm: ActivateCodeParam
    ): Flowable<BaseResponseBean<String>>

    @POST("./activecourse1/")
    fun activiteCourse1(
        @Header("membertoken") token: String,
        @Header("PROVINCE") provinde: String,
        @Header("city") city: String,
        @Header("district") district: String,
        @Header("districtcode") districtcode: String,
        @Body parm: ActivateCodeParam
    ): Flowable<BaseResponseBean<String>>

    /**
     * This token-only request returns MineInfoBean. It is the only call here whose reply type is
     * MineInfoBean.
     */
    @POST("./memberinfo/")
    fun getMineInfo(
        @Header("membertoken") token: String
    ): Flowable<BaseResponseBean<MineInfoBean>>

    @POST("./mobilebind/")
    fun bindPhoneNum(
        @Header("membertoken") token: String,
        @Body parm: PhoneLoginParam
    ): Flowable<BaseResponseBean<String>>

    @POST("./resetmobile/")
    fun changePhoneNum(
        @Header("membertoken") token: String,
        @Body parm: PhoneLoginParam
    ): Flowable<BaseResponseBean<String>>

    /**
     * The assistant-card calls from here through recycleCardsList each pair the token with one
     * request object. The two dactiveted and dunactiveted lists share LowerAssigncardParam, and
     * the two activecard lists share ActivateInfoParam. All four of those list calls return
     * AssistantCardListBean.
     */
    @POST("./adddistribution/")
    fun addLowerAssistant(
        @Header("membertoken") token: String,
        @Body param: AssistantLowerParam
    ): Flowable<BaseResponseBean<String>>

    @POST("./cardindex/")
    fun getAssistCardInfo(
        @Header("membertoken") token: String,
        @Body param: AssistantTypeParam
    ): Flowable<BaseResponseBean<AssistantInfoBean>>

    @POST("./dactivetedlist/")
    fun getLowerActivateList(
        @Header("membertoken") token: String,
        @Body param: LowerAssigncardParam
    ): Flowable<BaseResponseBean<AssistantCardListBean>>

    @POST("./dunactivetedlist/")
    fun getLowerNoActivateList(
        @Header("membertoken") token: String,
        @Body param: LowerAssigncardParam
    ): Flowable<BaseResponseBean<AssistantCardListBean>>

    @POST("./activecardlist/")
    fun getActivateCardList(
        @Header("membertoken") token: String,
        @Body param: ActivateInfoParam
    ): Flowable<BaseResponseBean<AssistantCardListBean>>

    @POST("./unactivecardlist/")
    fun getActivateNoCardList(
        @Header("membertoken") token: String,
        @Body param: ActivateInfoParam
    ): Flowable<BaseResponseBean<AssistantCardListBean>>

    @POST("./deldcards/")
    fun recycleCardsList(
        @Header("membertoken") token: String,
        @Body param: RecycleCardsParam
    ): Flowable<BaseResponseBean<String>>

    /**
     * The element type Province is kept in the generic return type. Retrofit hands that type to
     * the converter, so the data arrives as a typed list rather than raw maps.
     */
    @POST("./arealist/")
    fun getAreaList(
        @Header("membertoken") token: String
    ): Flowable<BaseResponseBean<List<Province>>>

    @POST("./proxyassigncard/")
    fun assignToOther(
        @Header("membertoken") token: String,
        @Body param: AssigncardParam
    ): Flowable<BaseResponseBean<String>>

    /**
     * searchActivateCard and getAssigncardlist return the same List<AssistantActivateBean> from
     * different request types, so code that renders one result can render the other.
     */
    @POST("./searchcards/")
    fun searchActivateCard(
        @Header("membertoken") token: String,
        @Body param: AssistantSearchParam
    ): Flowable<BaseResponseBean<List<AssistantActivateBean>>>

    @POST("./proxyassigncardlist/")
    fun getAssigncardlist(
        @Header("membertoken") token: String,
        @Body param: AssignCardTypeParam
    ): Flowable<BaseResponseBean<List<AssistantActivateBean>>>

    /**
     * Posts AgentAddReqParam and returns only a String. Like every POST here, subscribing twice,
     * for example through a retry operator, sends the request twice.
     */
    @POST("./applydistributor/")
    fun agreenAddAgent(
        @Header("membertoken") token: String,
        @Body param: AgentAddReqParam
    ): Flowable<BaseResponseBean<String>>

    /**
     * Posts AgentReqBean and returns an AgentBillResBean.
     */
    @POST("./isdistributorlist/")
    fun getAgentOrderList(
        @Header("membertoken") token: String,
        @Body param: AgentReqBean
    ): Flowable<BaseResponseBean<AgentBillResBean>>

    /**
     * todayuser and yesuser both take ActivateInfoParam and both return ActivateListBean. Only the
     * path differs.
     */
    @POST("./todayuser/")
    fun getActivateUserData(
        @Header("membertoken") token: String,
        @Body param: ActivateInfoParam
    ): Flowable<BaseResponseBean<ActivateListBean>>

    @POST("./yesuser/")
    fun getActivateYData(
        @Header("membertoken") token: String,
        @Body param: ActivateInfoParam
    ): Flowable<BaseResponseBean<ActivateListBean>>

    @POST("./memberrecord/")
    fun getMemberrecord(
        @Header("membertoken") token: String
    ): Flowable<BaseResponseBean<LearnCourseBean>>

    @POST("./managerlist/")
    fun getManagerlist(
        @Header("membertoken") token: String
    ): Flowable<BaseResponseBean<List<ManageTeacherBean>>>

    /**
     * Returns a single MessageBean. getActivityMsglist and getMessagelist below return lists of
     * the same type.
     */
    @POST("./newnotice/")
    fun getMsgActNew(
        @Header("membertoken") token: String
    ): Flowable<BaseResponseBean<MessageBean>>

    @POST("./messagecount/")
    fun getMsgCountAndNew(
        @Header("membertoken") token: String
    ): Flowable<BaseResponseBean<MessageNewBean>>

    /**
     * Posts SearchAstLowerParam and returns one AssistantLowerBean. getLowerAssistantList instead
     * returns AssistantLowerData without a body.
     */
    @POST("./searchstuno/")
    fun searchLowerAssistant(
        @Header("membertoken") token: String,
        @Body param: SearchAstLowerParam
    ): Flowable<BaseResponseBean<AssistantLowerBean>>

    /**
     * This is the only request that sends the token together with APPTYPE and the location
     * headers. It has no body and returns a list of MainTypeCourseBean.
     */
    @POST("./courselist/")
    fun getPrepareExamList(
        @Header("membertoken") token: String,
        @Header("APPTYPE") appType: String,
        @Header("PROVINCE") provinde: String,
        @Header("city") city: String,
        @Header("district") district: String,
        @Header("districtcode") districtcode: String
    ): Flowable<BaseResponseBean<List<MainTypeCourseBean>>>

    @POST("./searchcaptcha/")
    fun getAntiFakeCode(
        @Header("membertoken") token: String,
        @Body param: AntiFakeCodeParam
    ): Flowable<BaseResponseBean<AntiFakeCodeBean>>

    /**
     * getCollectList reads the list with the token alone. The three calls after it change the
     * list: favordelall with CollectDeleteParam, favordel with CollectDelSingleParam, and addfavor
     * with CollectParam.
     */
    @POST("./favorlist/")
    fun getCollectList(
        @Header("membertoken") token: String
    ): Flowable<BaseResponseBean<List<CollectCatalogBean>>>

    @POST("./favordelall/")
    fun deleteCollect(
        @Header("membertoken") token: String,
        @Body parm: CollectDeleteParam
    ): Flowable<BaseResponseBean<String>>

    @POST("./favordel/")
    fun deleteSingleCollect(
        @Header("membertoken") token: String,
        @Body parm: CollectDelSingleParam
    ): Flowable<BaseResponseBean<String>>

    @POST("./addfavor/")
    fun addCollect(
        @Header("membertoken") token: String,
        @Body parm: CollectParam
    ): Flowable<BaseResponseBean<String>>

    /**
     * messagedetail and noticedetail both return MessageInfoBean but take different param types,
     * MessageInfoParam and MessageActInfoParam.
     */
    @POST("./messagedetail/")
    fun getMessageInfo(
        @Header("membertoken") token: String,
        @Body parm: MessageInfoParam
    ): Flowable<BaseResponseBean<MessageInfoBean>>

    @POST("./noticedetail/")
    fun getActMessageInfo(
        @Header("membertoken") token: String,
        @Body parm: MessageActInfoParam
    ): Flowable<BaseResponseBean<MessageInfoBean>>

    @POST("./noticelist/")
    fun getActivityMsglist(
        @Header("membertoken") token: String
    ): Flowable<BaseResponseBean<List<MessageBean>>>

    @POST("./messagelist/")
    fun getMessagelist(
        @Header("membertoken") token: String
    ): Flowable<BaseResponseBean<List<MessageBean>>>

    /**
     * readall sends only the token. addim below names one message through UpdateSingleParam.
     */
    @POST("./readall/")
    fun updateAllMsg(
        @Header("membertoken") token: String
    ): Flowable<BaseResponseBean<String>>

    @POST("./addim/")
    fun updateSingleMsg(
        @Header("membertoken") token: String,
        @Body parm: UpdateSingleParam
    ): Flowable<BaseResponseBean<String>>

    /**
     * Posts CoursePlayRecordParam. getMyCourseRecordList below reads a list of MyLearnCourseBean
     * with the token alone.
     */
    @POST("./addrecord/")
    fun addPlayRecord(
        @Header("membertoken") token: String,
        @Body parm: CoursePlayRecordParam
    ): Flowable<BaseResponseBean<String>>

    @POST("./membercourse/")
    fun getMyCourseRecordList(
        @Header("membertoken") token: String
    ): Flowable<BaseResponseBean<List<MyLearnCourseBean>>>

    @POST("./plan/")
    fun getManagerStudyPlan(
        @Header("membertoken") token: String
    ): Flowable<BaseResponseBean<List<StudyMethordBean>>>

    @POST("./addwx/")
    fun saveStudyPlan(
        @Header("membertoken") token: String,
        @Body parm: SavePlanStateParam
    ): Flowable<BaseResponseBean<String>>

    /**
     * Returns list items typed as BannerBean, the same type as getBanners, so both lists share one
     * item class.
     */
    @POST("./classlist/")
    fun getPublicClasslist(
        @Header("membertoken") token: String
    ): Flowable<BaseResponseBean<List<BannerBean>>>

    /**
     * Retrofit requires the base URL to end in a slash. With a base ending in /api/, the path
     * ./login/ resolves to /api/login/ and the path ad resolves to /api/ad, without a trailing
     * slash.
     */
    @GET("ad")
    fun getBanners(): Flowable<BaseResponseBean<List<BannerBean>>>

    /**
     * getAboutInfo and showAntiFakeState send no token, and neither do the agreement and privacy
     * GETs below. getAboutInfo and those agreement and privacy calls all return AboutInfoBean.
     */
    @GET("about")
    fun getAboutInfo(): Flowable<BaseResponseBean<AboutInfoBean>>

    @GET("ishidden")
    fun showAntiFakeState(): Flowable<BaseResponseBean<AntiFakeStateBean>>

    /**
     * Returns a list of RegulateAreaBean for the token.
     */
    @POST("./areaproxylist/")
    fun getExistAgentList(
        @Header("membertoken") token: String
    ): Flowable<BaseResponseBean<List<RegulateAreaBean>>>

    /**
     * relevanceproxy and distributorlist both return AssistantLowerData with no body, so the same
     * parsing covers both.
     */
    @POST("./relevanceproxy/")
    fun getRelateAgentList(
        @Header("membertoken") token: String
    ): Flowable<BaseResponseBean<AssistantLowerData>>

    @POST("./distributorlist/")
    fun getLowerAssistantList(
        @Header("membertoken") token: String
    ): Flowable<BaseResponseBean<AssistantLowerData>>

    @POST("./addproxy/")
    fun applyRegulator(
        @Header("membertoken") token: String,
        @Body param: ApplyRegulatorParam
    ): Flowable<BaseResponseBean<String>>

    /**
     * This GET still sends the membertoken header. A GET carries no body, so the token is its only
     * input.
     */
    @GET("oasys")
    fun getStatisticsData(
        @Header("membertoken") token: String
    ): Flowable<BaseResponseBean<StatisticsBean>>

    @POST("./proxyindex/")
    fun getRegulateHelperInfo(
        @Header("membertoken") token: String
    ): Flowable<BaseResponseBean<RegulateHelperBean>>

    /**
     * Posts ExtendQRcodeParam and returns an ExtendQRcodeBean.
     */
    @POST("./proxyqrcode/")
    fun getAgentQRcode(
        @Header("membertoken") token: String,
        @Body param: ExtendQRcodeParam
    ): Flowable<BaseResponseBean<ExtendQRcodeBean>>

    /**
     * A token-only GET that returns a list of AreaBean.
     */
    @GET("areacount")
    fun getAreaInfo(
        @Header("membertoken") token: String
    ): Flowable<BaseResponseBean<List<AreaBean>>>

    @POST("./violation/")
    fun getAgainstRuleList(
        @Header("membertoken") token: String
    ): Flowable<BaseResponseBean<List<RuleRecordBean>>>

    /**
     * recordlist takes OtherDetailParam and returns OtherDetailBean. searchrecord takes
     * SearchOtherParam and returns OtherRecordBean.
     */
    @POST("./recordlist/")
    fun getOtherRdDetaillist(
        @Header("membertoken") token: String,
        @Body param: OtherDetailParam
    ): Flowable<BaseResponseBean<OtherDetailBean>>

    @POST("./searchrecord/")
    fun searchOtherRecordList(
        @Header("membertoken") token: String,
        @Body param: SearchOtherParam
    ): Flowable<BaseResponseBean<OtherRecordBean>>

    /**
     * A POST with neither headers nor body, so Retrofit sends an empty request body. It shares the
     * AboutInfoBean reply with the GETs after it.
     */
    @POST("./facerecognition/")
    fun getFaceUserAggrement(): Flowable<BaseResponseBean<AboutInfoBean>>

    @GET("agreement")
    fun getUserAggrement(): Flowable<BaseResponseBean<AboutInfoBean>>

    @GET("conceal")
    fun getPrivacy(): Flowable<BaseResponseBean<AboutInfoBean>>

    /**
     * Reads the stored value back as a String. addUserVideoTime below writes it through
     * UserVideoParam.
     */
    @POST("./get_course_log/")
    fun getUserVideoTime(
        @Header("membertoken") token: String
    ): Flowable<BaseResponseBean<String>>

    @POST("./add_course_log/")
    fun addUserVideoTime(
        @Header("membertoken") token: String,
        @Body param: UserVideoParam
    ): Flowable<BaseResponseBean<String>>

    /**
     * Needs no headers. The reply data is a BaiduTokenBean.
     */
    @GET("baiduaccesstoken")
    fun getBaiduToken(): Flowable<BaseResponseBean<BaiduTokenBean>>

    /**
     * Posts AgentBillSubmitBean. Resubscribing this Flowable submits the order again.
     */
    @POST("./addorder/")
    fun addAgentOrder(
        @Header("membertoken") token: String,
        @Body param: AgentBillSubmitBean
    ): Flowable<BaseResponseBean<String>>
}
