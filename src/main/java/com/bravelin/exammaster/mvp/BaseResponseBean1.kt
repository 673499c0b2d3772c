package com.bravelin.exammaster.mvp

//后台 baiduaccesstoken 返回
data class BaseResponseBean1(val code: String?, val msg: String?, val data: BaiduTokenBean?)
