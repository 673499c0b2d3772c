/*
 * Request body carrying a single card string for a search request.
 */
package com.bravelin.exammaster.mvp

data class AssistantSearchParam(val card: String)
