/*
 * Base RxJava subscriber that unpacks wrapped server replies. onNext serializes the response with
 * Gson and reads its code field. A code of 1 calls onSuccess and any other code calls onFailure. A
 * code of 402 additionally clears the stored session and opens the login screen. Nothing is
 * dispatched when no view was given.
 */
package com.bravelin.exammaster.retrofit

import android.content.Intent

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.bravelin.exammaster.BaseApplication
import com.bravelin.exammaster.LoginActivity
import com.bravelin.exammaster.mvp.BaseContract
import com.bravelin.exammaster.utils.Utility

import io.reactivex.subscribers.ResourceSubscriber

abstract class BaseSubscriber<T> : ResourceSubscriber<T> {
    private val view: BaseContract.BaseView?
    private var msg: String? = null
    private var hasNext: Boolean = false

    constructor(view: BaseContract.BaseView?) {
        this.view = view
    }
    constructor(view: BaseContract.BaseView?, msg: String?) {
        this.view = view
        this.msg = msg
    }

    override fun onStart() {
        super.onStart()
    }

    abstract fun onSuccess(data: T)

    /**
     * 返回错误信息
     * @param message
     */
    open fun onFailure(code: Int, message: String) {
    }

    override fun onComplete() {
    }

    /**
     * A reply with no code field reaches neither callback. asJsonObject throws if T does not
     * serialize to a JSON object.
     */
    override fun onNext(response: T) {
        if (view != null) {
            view.stateMain()
            val jobj = JsonParser().parse(Gson().toJson(response)).asJsonObject
            if (jobj.has("code")) {
                if (jobj.get("code").asInt == 1) {
                    onSuccess(response)
                } else {
                    val code = jobj.get("code").asInt
                    val msg = jobj.get("msg")?.asString ?: ""
                    // onFailure runs before the 402 handling, so subclasses also receive the
                    // expiry code.
                    onFailure(code, msg)

                    // 402: the login has expired, force the user to log in again
                    if (jobj.get("code").asInt == 402) {
                        ToastUtils.showLong(msg)
                        toRelogin()
                    }
                }
            }
        }
    }

    /**
     * Transport or parsing errors show the constructor msg with code 0, but only when it is
     * non-empty. Otherwise the error is only printed.
     */
    override fun onError(e: Throwable) {
        e.printStackTrace()
        if (view != null) {
            if (msg != null && msg!!.length > 0)
                view.showErrorMsg(0, msg!!)

        }
    }

    fun toRelogin() {
        Utility.clearUserInfo(BaseApplication.context)
        BaseApplication.instance.exitAllActivity()
        val intent = Intent(BaseApplication.context, LoginActivity::class.java)
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        BaseApplication.context.startActivity(intent)
    }

}
