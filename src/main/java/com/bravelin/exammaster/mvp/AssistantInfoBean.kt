package com.bravelin.exammaster.mvp

//助手卡片统计
data class AssistantInfoBean(val cardnum: Int, val activenum: Int, val unactivenum: Int)
