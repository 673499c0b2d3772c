package com.bravelin.exammaster.mvp

//申请成为区域代理
data class ApplyRegulatorParam(val proxyid: String, val province: String, val city: String, val district: String)
