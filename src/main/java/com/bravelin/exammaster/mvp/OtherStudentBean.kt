package com.bravelin.exammaster.mvp

/**
 *描述：其他学员 数据结构
 */
data class OtherStudentBean(
    val nickname: String,
    val avatar: String,
    val stu_no: String,
    val id: String//id字段必须存在
)
