/*
 * Request body holding only a page number, carried as a string.
 */
package com.bravelin.exammaster.mvp

data class AgentReqBean(val page: String)
