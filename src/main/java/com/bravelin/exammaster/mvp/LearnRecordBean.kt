package com.bravelin.exammaster.mvp

//一天的学习时长（秒）
data class LearnRecordBean(val day: String?, val sum_watch_times: String)
