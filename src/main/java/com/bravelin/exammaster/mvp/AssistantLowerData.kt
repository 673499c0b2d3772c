package com.bravelin.exammaster.mvp

data class AssistantLowerData(val data: List<AgentBean>?)
