package com.bravelin.exammaster.mvp

//addtime 为秒
data class MessageBean(val id: String, val title: String?, val content: String?, val addtime: Long)
