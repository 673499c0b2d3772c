package com.bravelin.exammaster.mvp

//今日/累计学习时长（秒）
data class LearnCourseBean(val ismr: Int, val today_watch_time: String?, val total_watch_time: String?, val daylist: List<LearnRecordBean>?)
