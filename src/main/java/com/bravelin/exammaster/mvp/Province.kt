package com.bravelin.exammaster.mvp

import java.util.ArrayList

/**
 *描述：省市信息获取
 */
data class Province(
    val id: String,
    val name: String?,
    val level: String?,
    val pid: String?,
    val adcode: String?,
    val districts: ArrayList<Province>? = arrayListOf()
)
