/*
 * Request body carrying a single stu_no string.
 */
package com.bravelin.exammaster.mvp

data class SearchAstLowerParam(val stu_no: String)
