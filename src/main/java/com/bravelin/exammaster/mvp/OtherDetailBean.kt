/*
 * Wraps the nullable lesson record list returned by getOtherRdDetaillist.
 */
package com.bravelin.exammaster.mvp

data class OtherDetailBean(val data: List<OtherLearnCourseBean>?)
