package com.bravelin.exammaster.mvp

//备考科目下的课程
data class ExamCourseBean(
    val course_id: String,
    val course_name: String?,
    val course_resource_id: String?,
    val coursecount: Int,
    //0 未激活
    val course_status: Int,
    //0 激活时不填卡号
    val isarea: Int
)
