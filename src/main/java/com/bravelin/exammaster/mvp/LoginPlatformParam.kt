package com.bravelin.exammaster.mvp

//第三方登录
data class LoginPlatformParam(
    val openid: String?,
    val name: String?,
    val iconurl: String?,
    val gender: String?,
    val type: String?,
    val unionid: String?
)
