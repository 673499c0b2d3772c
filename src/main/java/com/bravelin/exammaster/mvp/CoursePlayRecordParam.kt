/*
 * Request body for addPlayRecord. Every field, including times and status, is sent as a string.
 */
package com.bravelin.exammaster.mvp

data class CoursePlayRecordParam(
    val course_id: String,
    val course_resource_id: String,
    val course_resource_watch_time: String,
    val course_resource_status: String,
    val course_resource_view_time: String
)
