package com.bravelin.exammaster.mvp

//监管助手
data class RegulateHelperBean(
    val fstcardnum: Int,
    val inccardnum: Int,
    val area: String?,
    val areacardnum: Int,
    val activecardnum: Int,
    val othercardnum: Int,
    val arealist: List<RegulateAreaBean>?
)
