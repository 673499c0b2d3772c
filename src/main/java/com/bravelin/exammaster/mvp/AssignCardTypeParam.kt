/*
 * Request body pairing a type string with a page number, both strings.
 */
package com.bravelin.exammaster.mvp

data class AssignCardTypeParam(val type: String, val page: String)
