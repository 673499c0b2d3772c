package com.bravelin.exammaster.mvp

//违规记录
data class RuleRecordBean(val id: String, val content: String?, val addtime: Long)
