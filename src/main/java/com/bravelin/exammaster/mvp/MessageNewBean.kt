package com.bravelin.exammaster.mvp

//未读数量和未读消息
data class MessageNewBean(val count: Int, val message: List<MessageBean>?)
