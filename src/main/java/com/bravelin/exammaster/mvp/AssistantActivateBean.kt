package com.bravelin.exammaster.mvp

//激活卡
data class AssistantActivateBean(val id: String, val card: String?, val nickname: String?, val mobile: String?, val addtime: Long)
