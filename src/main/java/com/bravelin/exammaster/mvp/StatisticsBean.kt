package com.bravelin.exammaster.mvp

//用户总数、今日/昨日新增激活
data class StatisticsBean(val allcount: Int, val todaycount: Int, val yescount: Int)
