/*
 * A lower-level id and page number, sent with the lower card-list requests.
 */
package com.bravelin.exammaster.mvp

data class LowerAssigncardParam(val id: String, val page: String)
