/*
 * Sends the personal-center requests (about and agreement pages, violation records, third-party
 * and phone login, phone binding, logout, account removal, a token fetch and a version check) and
 * routes each result to the view. Every method follows the same path. It takes a stream from the
 * injected RetrofitHelper and applies rxSchedulerHelper through compose. It then subscribes with
 * an anonymous BaseSubscriber built around mView and hands that subscriber to the inherited
 * addSubscribe. Results return through the onSuccess and onFailure overrides, which forward to
 * PersonalContract.View methods with a safe call, so a null view simply gets nothing. No method
 * returns a value or keeps state of its own.
 */
package com.bravelin.exammaster.mvp

import com.bravelin.exammaster.model.UserBean
import com.bravelin.exammaster.retrofit.BaseSubscriber
import com.bravelin.exammaster.retrofit.RetrofitHelper
import com.bravelin.exammaster.retrofit.RxPresenter
import com.bravelin.exammaster.rx.rxSchedulerHelper

import javax.inject.Inject

/**
 * des：个人中心mvp P类 封装接口网络请求
 */
class PersonalPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<PersonalContract.View>(),
    PersonalContract.Presenter<PersonalContract.View> {
    //关于我们
    override fun getAboutInfo() {
        // subscribeWith returns the subscriber itself, and that subscriber is what gets passed to
        // addSubscribe at the end; every request method below repeats this shape.
        val subscriber = retrofitHelper.aboutInfo
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<AboutInfoBean?>>(
                mView
            ) {
                override fun onSuccess(data: BaseResponseBean<AboutInfoBean?>) {
                    // Only the data field of the response reaches the view, and it may be null
                    // because the bean type is nullable.
                    mView?.getAboutInfoSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    // On failure both the code and the message go to showErrorMsg, unlike the two
                    // agreement requests further down.
                    mView?.showErrorMsg(code, message)
                }
            })
        addSubscribe(subscriber)
    }

    //隐私政策
    override fun getPrivacy() {
        // The privacy text arrives as the same AboutInfoBean and goes to getAboutInfoSuccess, so a
        // view that starts this and the about request together cannot tell the results apart by
        // callback.
        val subscriber = retrofitHelper.privacy
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<AboutInfoBean?>>(
                mView
            ) {
                override fun onSuccess(data: BaseResponseBean<AboutInfoBean?>) {
                    mView?.getAboutInfoSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.showErrorMsg(code, message)
                }
            })
        addSubscribe(subscriber)
    }

    //人脸识别服务协议
    override fun getFaceUserAggrement() {
        // Success goes to the same getAboutInfoSuccess as the about and privacy requests, but
        // failure takes a different route.
        val subscriber = retrofitHelper.faceUserAggrement
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<AboutInfoBean?>>(
                mView
            ) {
                override fun onSuccess(data: BaseResponseBean<AboutInfoBean?>) {
                    mView?.getAboutInfoSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    // The code and message are dropped here, so the view only learns that the
                    // agreement could not be loaded.
                    mView?.getAboutInfoFail()
                }
            })
        addSubscribe(subscriber)
    }

    //用户协议
    override fun getUserAggrement() {
        // Same flow as the face agreement request above, sharing both its success and its failure
        // callback.
        val subscriber = retrofitHelper.userAggrement
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<AboutInfoBean?>>(
                mView
            ) {
                override fun onSuccess(data: BaseResponseBean<AboutInfoBean?>) {
                    mView?.getAboutInfoSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getAboutInfoFail()
                }
            })
        addSubscribe(subscriber)
    }

    //违规记录列表
    override fun getAgainstRuleList(token: String) {
        val subscriber = retrofitHelper.getAgainstRuleList(token)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<MutableList<RuleRecordBean?>?>>(
                mView
            ) {
                override fun onSuccess(data: BaseResponseBean<MutableList<RuleRecordBean?>?>) {
                    // data.data is passed on unchanged, so the view must handle a null list as
                    // well as null entries inside it.
                    mView?.getAgainstRuleListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getAgainstRuleListFail(message)
                }
            })
        addSubscribe(subscriber)
    }

    //第三方登录获取用户信息
    override fun getLoginUserInfo(
        appType: String?, provinde: String?, city: String?,
        district: String?, districtcode: String?, parm: LoginPlatformParam
    ) {
        // The region strings may be null and are forwarded as given; only the platform parameter
        // object is non-null.
        val subscriber = retrofitHelper.getLoginUserInfo(
            appType, provinde, city, district, districtcode, parm
        ).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<UserBean?>>(mView) {
                override fun onSuccess(data: BaseResponseBean<UserBean?>) {
                    // A null UserBean is forwarded too, so this callback firing does not by itself
                    // mean a user object arrived.
                    mView?.getLoginUserInfoSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getLoginUserInfoFail(message)
                }
            })
        addSubscribe(subscriber)
    }

    //获取验证码
    override fun getVerifyCode(parm: VerifyCodeParam) {
        val subscriber = retrofitHelper.getVerifyCode(parm)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String?>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String?>) {
                    // The String payload is ignored, so success only tells the view that the code
                    // request went through.
                    mView?.getVerifyCodeSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getVerifyCodeFail(message)
                }
            })
        addSubscribe(subscriber)
    }

    //手机号登录
    override fun getPhoneLogin(
        appType: String?,
        provinde: String?,
        city: String?,
        district: String?,
        districtcode: String?,
        parm: PhoneLoginParam
    ) {
        val subscriber = retrofitHelper.getPhoneLogin(
            appType, provinde, city, district, districtcode,
            parm
        )
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<UserBean?>>(mView) {
                override fun onSuccess(data: BaseResponseBean<UserBean?>) {
                    // The phone login reports its result through its own pair of callbacks,
                    // separate from the third-party login above.
                    mView?.getPhoneLoginSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getPhoneLoginFail(message)
                }
            })
        addSubscribe(subscriber)
    }

    //绑定手机号
    override fun bindPhoneNum(token: String, parm: PhoneLoginParam) {
        val subscriber = retrofitHelper.bindPhoneNum(token, parm)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String?>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String?>) {
                    // Binding reports data.msg rather than data.data to the view.
                    mView?.bindPhoneNumSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.bindPhoneNumFail(message)
                }
            })
        addSubscribe(subscriber)
    }

    //修改手机号
    override fun changePhoneNum(token: String, parm: PhoneLoginParam) {
        // Changing the number reuses the bind callbacks, so the view receives both operations the
        // same way and must know which one it started.
        val subscriber = retrofitHelper.changePhoneNum(token, parm)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String?>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String?>) {
                    mView?.bindPhoneNumSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.bindPhoneNumFail(message)
                }
            })
        addSubscribe(subscriber)
    }

    //退出登录
    override fun logoutUser(token: String) {
        val subscriber = retrofitHelper.logoutUser(token)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String?>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String?>) {
                    // Logout forwards the payload string, which may be null, while
                    // logoffAccountSuccess further down receives nothing.
                    mView?.logoutUserSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.logoutUserFail(message)
                }
            })
        addSubscribe(subscriber)
    }

    //获取百度token
    override fun getBaiduToken() {
        val subscriber = retrofitHelper.baiduToken
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<BaiduTokenBean?>>(
                mView
            ) {
                override fun onSuccess(data: BaseResponseBean<BaiduTokenBean?>) {
                    // The token bean is forwarded as data.data and may be null.
                    mView?.getBaiduTokenSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    // The failure carries no code or message to the view.
                    mView?.getBaiduTokenFail()
                }
            })
        addSubscribe(subscriber)
    }

    //检查渠道版本
    override fun checkChannelVersion(type: String, curversion: String) {
        val subscriber = retrofitHelper.checkChannelVersion(type, curversion)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<Int?>>(mView) {
                override fun onSuccess(data: BaseResponseBean<Int?>) {
                    // The Int payload is not read, so the view is told only that the check
                    // succeeded.
                    mView?.checkChannelVersionSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.checkChannelVersionFail()
                }
            })
        addSubscribe(subscriber)
    }

    //注销账户
    override fun logoffAccount(token: String) {
        val subscriber = retrofitHelper.logoffAccount(token)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String?>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String?>) {
                    // No payload is passed on success, but failure still carries the message.
                    mView?.logoffAccountSuccess()
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.logoffAccountFail(message)
                }
            })
        addSubscribe(subscriber)
    }
}
