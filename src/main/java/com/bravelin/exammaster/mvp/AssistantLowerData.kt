/*
 * The concrete AgentData returned by both the lower-assistant and relate-agent requests.
 */
package com.bravelin.exammaster.mvp

data class AssistantLowerData(override val data: List<AgentBean>?) : AgentData
