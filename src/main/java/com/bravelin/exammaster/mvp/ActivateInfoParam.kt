/*
 * Request body for a card list: a nullable type and the page number as text.
 */
package com.bravelin.exammaster.mvp

data class ActivateInfoParam(val type: String?, val page: String)
