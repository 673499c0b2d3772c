package com.bravelin.exammaster.mvp

//关联经纪人
data class AgentBean(val id: String, val nickname: String?, val mobile: String?, val avatar: String?)
