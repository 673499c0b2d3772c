package com.bravelin.exammaster.mvp

//下级（按学号查询）
data class AssistantLowerBean(val id: String, val nickname: String?, val mobile: String?, val stu_no: String?, val avatar: String?)
