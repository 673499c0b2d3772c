/*
 * Identifies one favorite by course_id and course_resource_id for single removal.
 */
package com.bravelin.exammaster.mvp

data class CollectDelSingleParam(val course_id: String, val course_resource_id: String)
