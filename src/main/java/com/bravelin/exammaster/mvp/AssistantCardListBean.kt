/*
 * One page of AssistantActivateBean rows with a total; all four card-list requests return it.
 */
package com.bravelin.exammaster.mvp

data class AssistantCardListBean(val data: List<AssistantActivateBean>?, val total: Int)
