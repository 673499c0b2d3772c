/*
 * Holds one category's id and name, plus its courses, which default to empty.
 */
package com.bravelin.exammaster.mvp

import java.util.ArrayList

data class MainTypeCourseBean(
        val cate_id: String,
        val cate_name: String,
        val course: ArrayList<ExamCourseBean>? = ArrayList()
)
