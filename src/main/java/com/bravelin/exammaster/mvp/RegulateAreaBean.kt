package com.bravelin.exammaster.mvp

//定义 定位返回数据类型
data class RegulateAreaBean(
    val province: String?,
    val city: String?,
    val district: String?
)
