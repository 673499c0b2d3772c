/*
 * Only status is non-null; ver, content and link may be null.
 */
package com.bravelin.exammaster.mvp

data class NewVersionBean(
    val ver: String?,
    val content: String?,
    val status: Int,
    val link: String?,
)
