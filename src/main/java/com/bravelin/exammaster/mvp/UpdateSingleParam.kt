/*
 * Data class wrapping a single read-only string, im_id.
 */
package com.bravelin.exammaster.mvp

data class UpdateSingleParam(
    val im_id: String
)
