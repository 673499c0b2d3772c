package com.bravelin.exammaster.mvp

//后台 baiduaccesstoken 返回
data class BaiduTokenResponseBean(val code: String?, val msg: String?, val data: BaiduTokenBean?)
