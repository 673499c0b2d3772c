package com.bravelin.exammaster.mvp

//经纪人订单：卡数量、收货人、电话、地址
data class AgentBillSubmitBean(val cardnum: String, val name: String, val mobile: String, val address: String)
