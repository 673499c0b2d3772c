/*
 * Carries one log entry: a numeric create_time, plus s_time and study_duration as strings.
 */
package com.bravelin.exammaster.mvp

data class CourseLogBean(val create_time: Long, val s_time: String, val study_duration: String)
