/*
 * Favorite request body whose four string fields match addCollect's arguments in
 * CourseInfoContract.
 */
package com.bravelin.exammaster.mvp

data class CollectParam(val course_id: String, val course_resource_id: String, val sort_order: String, val course_resource_title: String)
