/*
 * Holds the phone number, code and optional rebind flag.
 */
package com.bravelin.exammaster.mvp

data class PhoneLoginParam(
    //手机号
    val mobile: String,
    //验证码
    val code: String,
    //换绑手机号（传值1,可以换绑手机号）
    val type: String?
)
