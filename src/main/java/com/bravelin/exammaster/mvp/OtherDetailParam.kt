/*
 * Course and member ids, both nullable, plus a page number as a string.
 */
package com.bravelin.exammaster.mvp

data class OtherDetailParam(val course_id: String?, val member_id: String?, val page: String)
