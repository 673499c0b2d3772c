/*
 * Data class wrapping a single read-only string, status.
 */
package com.bravelin.exammaster.mvp

data class SubmitLogParam(
    val status: String
)
