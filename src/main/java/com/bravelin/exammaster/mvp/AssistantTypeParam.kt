/*
 * Request body carrying the type string sent with getAssistCardInfo.
 */
package com.bravelin.exammaster.mvp

data class AssistantTypeParam(val type: String)
