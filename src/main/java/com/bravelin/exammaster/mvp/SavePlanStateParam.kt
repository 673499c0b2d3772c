/*
 * Carries the classify_id sent with saveStudyPlan.
 */
package com.bravelin.exammaster.mvp

data class SavePlanStateParam(val classify_id: String)
