/*
 * Defines how the personal-account screen and its presenter talk to each other. The presenter side
 * declares the requests: logout, login by platform or phone, verification codes, deleting the
 * account, a Baidu token, rule records, phone binding and agreement texts. The view side receives
 * each outcome through success and fail callbacks. Every view callback has an empty default body,
 * so a screen overrides only the results it reacts to. Every presenter method is abstract, so an
 * implementation must supply all of them.
 */
package com.bravelin.exammaster.mvp

import com.bravelin.exammaster.model.UserBean

/**
 * 个人信息契约类
 */
interface PersonalContract {
    interface View : BaseContract.BaseView {
        /**
         * Both logout callbacks carry a nullable message, so an implementation has to cope with
         * null text.
         */
        fun logoutUserSuccess(msg: String?) {}
        fun logoutUserFail(msg: String?) {}

        fun getLoginUserInfoSuccess(userBean: UserBean?) {}
        fun getLoginUserInfoFail(msg: String?) {}
        fun getAboutInfoSuccess(aboutInfoBean: AboutInfoBean?) {}
        /**
         * Unlike most fail callbacks here, this one carries no message, so the screen cannot show
         * a reason for the failure.
         */
        fun getAboutInfoFail() {}

        /**
         * Neither version-check callback carries data; the result is only which of the two is
         * called.
         */
        fun checkChannelVersionSuccess() {}
        fun checkChannelVersionFail() {}

        //手机登录输入手机号，获取验证码
        fun getVerifyCodeSuccess() {}

        fun getVerifyCodeFail(msg: String?) {}

        //手机登录成功
        fun getPhoneLoginSuccess(userBean: UserBean?) {}

        fun getPhoneLoginFail(msg: String?) {}

        //注销账号
        fun logoffAccountSuccess() {}

        fun logoffAccountFail(msg: String?) {}

        //请求百度token
        fun getBaiduTokenSuccess(baiduTokenBean: BaiduTokenBean?) {}

        fun getBaiduTokenFail() {}

        //查询违规记录
        fun getAgainstRuleListSuccess(list: List<RuleRecordBean?>?) {}

        fun getAgainstRuleListFail(msg: String?) {}

        //绑定手机号
        fun bindPhoneNumSuccess(msg: String?) {}

        fun bindPhoneNumFail(msg: String?) {}
    }

    /**
     * Every request method returns Unit, so a caller learns of an outcome only through the View
     * callbacks or other means outside these signatures.
     */
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        //注销用户信息
        fun logoutUser(token: String)

        //获取用户信息
        fun getLoginUserInfo(
            appType: String?,
            provinde: String?,
            city: String?,
            district: String?,
            districtcode: String?,
            parm: LoginPlatformParam
        )

        //获取关于信息
        fun getAboutInfo()

        //检测渠道版本
        fun checkChannelVersion(type: String, curversion: String)

        //手机登录
        fun getPhoneLogin(
            appType: String?,
            provinde: String?,
            city: String?,
            district: String?,
            districtcode: String?,
            parm: PhoneLoginParam
        )

        //获取验证吗
        fun getVerifyCode(parm: VerifyCodeParam)

        //注销账号
        fun logoffAccount(token: String)

        //请求百度token
        fun getBaiduToken()

        //查询违规记录
        fun getAgainstRuleList(token: String)

        //绑定手机号
        fun bindPhoneNum(token: String, parm: PhoneLoginParam)

        //换绑号
        fun changePhoneNum(token: String, parm: PhoneLoginParam)

        //获取用户协议
        fun getUserAggrement()

        //获取人脸数据协议
        fun getFaceUserAggrement()

        //获取用户隐私策略
        fun getPrivacy()
    }
}
