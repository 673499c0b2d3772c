/*
 * Message detail returned by both getMessageInfo and getActMessageInfo; only addtime is non-null.
 */
package com.bravelin.exammaster.mvp

data class MessageInfoBean(val id: String?, val title: String?, val content: String?, val addtime: Long)
