package com.bravelin.exammaster.mvp

/** 获取验证码 */
data class VerifyCodeParam(
    val mobile: String
)
