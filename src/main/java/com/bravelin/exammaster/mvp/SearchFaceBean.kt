/*
 * One face search match: a nullable user_id with a Double score.
 */
package com.bravelin.exammaster.mvp

data class SearchFaceBean(val user_id: String?, val score: Double)
