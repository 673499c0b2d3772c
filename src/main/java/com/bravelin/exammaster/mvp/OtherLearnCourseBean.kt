package com.bravelin.exammaster.mvp

//其他学员某课程下的课时学习记录
data class OtherLearnCourseBean(
    val course_resource_id: String?,
    val course_resource_title: String?,
    val course_resource_watch_time: String?,
    val course_resource_status: String?,
    val course_resource_view_time: String?
)
