package com.bravelin.exammaster.mvp

//经纪人订单列表
data class AgentBillResBean(val total: Int, val data: List<AgentBillSubmitBean>?)
