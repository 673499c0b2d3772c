/*
 * Data class carrying four read-only strings: subject_id, mark, mobile and wexin.
 */
package com.bravelin.exammaster.mvp

data class StudyManagerParam(
    val subject_id:String,
    val mark:String,
    val mobile: String,
    val wexin: String
)
