package com.bravelin.exammaster.mvp

//防伪查询入口是否隐藏
data class AntiFakeStateBean(val ishidden: Int)
