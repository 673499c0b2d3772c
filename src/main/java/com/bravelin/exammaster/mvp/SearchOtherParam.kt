/*
 * Carries the stu_no sent with searchOtherRecord.
 */
package com.bravelin.exammaster.mvp

data class SearchOtherParam(val stu_no: String)
