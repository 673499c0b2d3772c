/*
 * Serializable course header: an id with nullable title and sort_order.
 */
package com.bravelin.exammaster.mvp

import java.io.Serializable

data class CourseInfoBean(val id: String, val title: String?, val sort_order: String?) : Serializable
