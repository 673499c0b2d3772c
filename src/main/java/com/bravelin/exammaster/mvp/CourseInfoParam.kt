/*
 * Course and lesson ids, both nullable, plus an Int type.
 */
package com.bravelin.exammaster.mvp

data class CourseInfoParam(val course_id: String?, val course_resource_id: String?, val type: Int)
