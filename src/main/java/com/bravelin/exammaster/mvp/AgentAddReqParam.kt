package com.bravelin.exammaster.mvp

//同意经纪人申请
data class AgentAddReqParam(val id: String, val status: String)
