package com.bravelin.exammaster.mvp

//防伪码查询结果
data class AntiFakeCodeBean(val captcha: String?, val content: String?)
