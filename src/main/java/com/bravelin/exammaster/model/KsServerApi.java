/*
 * Declares the server endpoints as Retrofit methods; each one returns a BaseResponseBean wrapper
 * around its payload. Methods that return Observable are asynchronous: they are meant to be
 * composed with KsHttp.applySchedulers and consumed by a KsObserver. Methods that return Call are
 * run by the caller, for example with execute() as getUploadFileUrl does, which blocks the current
 * thread. Paths begin with a slash, so Retrofit resolves them from the host root of
 * KsHttp.BASE_URL and drops any path segment the base URL carries.
 */
package com.bravelin.exammaster.model;

import com.bravelin.exammaster.mvp.AboutInfoBean;
import com.bravelin.exammaster.mvp.BaseResponseBean;
import com.bravelin.exammaster.mvp.CourseInfoParam;
import com.bravelin.exammaster.mvp.CourseInfoResultBean;
import com.bravelin.exammaster.mvp.CourseLogBean;
import com.bravelin.exammaster.mvp.FeedbackParam;
import com.bravelin.exammaster.mvp.MineInfoBean;
import com.bravelin.exammaster.mvp.MobileLoginParam;
import com.bravelin.exammaster.mvp.NewVersionBean;
import com.bravelin.exammaster.mvp.NewVersionParam;
import com.bravelin.exammaster.mvp.NicknameAvatarInfo;
import com.bravelin.exammaster.mvp.PhoneLoginParam;
import com.bravelin.exammaster.mvp.ReferSubject;
import com.bravelin.exammaster.mvp.ResetPasswordParam;
import com.bravelin.exammaster.mvp.StudyManagerParam;
import com.bravelin.exammaster.mvp.UploadFileBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface KsServerApi {

    // 登录App
    @POST("/api/lywhapi/mobilelogin/")
    Observable<BaseResponseBean<UserBean>> getPhoneLogin(@Header(value = "APPTYPE") String type,
                                                         @Header(value = "PROVINCE") String province,
                                                         @Header(value = "city") String city,
                                                         @Header(value = "district") String district,
                                                         @Header(value = "districtcode") String districtCode,
                                                         @Body PhoneLoginParam loginParam);

    // 获取用户信息
    @POST("/api/lywhapi/memberinfo/")
    Observable<BaseResponseBean<MineInfoBean>> getMineInfo(@Header(value = "membertoken") String memberToken);

    // 获取课程详情
    @POST("/api/lywhapi/courseresourcelist")
    Observable<BaseResponseBean<CourseInfoResultBean>> getCourseResourceList(@Header(value = "membertoken") String memberToken,
                                                                             @Body CourseInfoParam infoParam);

    // 获取app版本信息
    @POST("/api/lywhapi/ver")
    Observable<BaseResponseBean<NewVersionBean>> checkNewVersion(@Body NewVersionParam versionParam);

    // 获取关于产品信息
    @GET("/api/lywhapi/about")
    Observable<BaseResponseBean<AboutInfoBean>> getAboutInfo();

    // 登录App
    @POST("/api/member/mobile_login")
    Observable<BaseResponseBean<UserBean>> passwordLogin(@Body MobileLoginParam loginParam);

    // 获取用户观看课程记录
    @POST("/api/member/course_log")
    Observable<BaseResponseBean<List<CourseLogBean>>> getCourseLogList(@Header(value = "membertoken") String memberToken);

    // 反馈信息
    @POST("/api/member/feed")
    Call<BaseResponseBean<String>> uploadFeedback(@Header(value = "membertoken") String memberToken,
                                                  @Body FeedbackParam feedbackParam);

    // 上传文件
    @Multipart
    @POST("/api/member/upload")
    Call<BaseResponseBean<UploadFileBean>> uploadFiles(@Header(value = "membertoken") String memberToken,
                                                       @Part MultipartBody.Part file);

    // 上传用户备考信息
    @POST("/api/member/sub_info")
    Observable<BaseResponseBean<String>> uploadStudyManagerInfo(@Header(value = "membertoken") String memberToken,
                                                                @Body StudyManagerParam managerParam);

    // 获取报考科目
    @GET("/api/member/get_subject")
    Observable<BaseResponseBean<List<ReferSubject>>> getSubject(@Header(value = "membertoken") String memberToken);

    // 重置密码
    @POST("/api/member/set_password")
    Observable<BaseResponseBean<String>> resetPassword(@Header(value = "membertoken") String memberToken,
                                                       @Body ResetPasswordParam passwordParam);

    // 修改用户昵称和头像
    @POST("/api/member/edit_user")
    Call<BaseResponseBean<String>> modifyNicknameAvatar(@Header(value = "membertoken") String memberToken,
                                                        @Body NicknameAvatarInfo avatarInfo);

}
