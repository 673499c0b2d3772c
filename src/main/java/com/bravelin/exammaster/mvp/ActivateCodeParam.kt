package com.bravelin.exammaster.mvp

//激活课程：激活码、课程id、卡号、手机号
data class ActivateCodeParam(val code: String, val course_id: String, val card: String, val mobile: String)
