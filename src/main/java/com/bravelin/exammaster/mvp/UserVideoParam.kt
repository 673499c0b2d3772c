/*
 * Data class pairing a course_id string with a Long time, both read-only.
 */
package com.bravelin.exammaster.mvp

data class UserVideoParam(
    val course_id:String,
    val time:Long
)
