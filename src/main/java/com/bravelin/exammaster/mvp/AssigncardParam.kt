package com.bravelin.exammaster.mvp

//分配卡给下级：卡id（多个以"," 隔开）、下级手机号
data class AssigncardParam(val ids: String, val mobile: String)
