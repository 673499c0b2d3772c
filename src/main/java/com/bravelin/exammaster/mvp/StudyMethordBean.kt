/*
 * Data class whose only var field is selected, so selection can change after construction.
 */
package com.bravelin.exammaster.mvp

data class StudyMethordBean (
    val id :String,
    val name :String,
    val jihuo :Int,
    val plan :String,
    val plan_name: String,
    val tipsType:Int,
    var selected : Boolean
)
