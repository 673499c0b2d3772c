/*
 * Read-only nullable list of AgentBean; AssistantLowerData is the implementation the relate-agent
 * request returns.
 */
package com.bravelin.exammaster.mvp

//关联经纪人列表：接口返回的 AssistantLowerData 即是它
interface AgentData {
    val data: List<AgentBean>?
}
