package com.bravelin.exammaster.mvp

//区域用户数
data class AreaBean(val area: String?, val count: Int)
