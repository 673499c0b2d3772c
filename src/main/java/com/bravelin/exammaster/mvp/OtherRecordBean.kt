package com.bravelin.exammaster.mvp

//其他学员学习记录
data class OtherRecordBean(
    val info: OtherStudentBean?,
    val today_watch_time: String?,
    val total_watch_time: String?,
    val daylist: List<LearnRecordBean>?,
    val courselist: List<MyLearnCourseBean>?
)
