package com.bravelin.exammaster.mvp

data class AgentData(val data: List<AgentBean>?)
