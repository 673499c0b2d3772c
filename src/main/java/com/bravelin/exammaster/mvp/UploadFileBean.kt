/*
 * Data class holding an Int code with info and url strings, all read-only.
 */
package com.bravelin.exammaster.mvp

data class UploadFileBean(
    val code: Int,
    val info: String,
    val url: String
)
