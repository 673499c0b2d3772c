/*
 * Carries a version string and a type string, both non-null.
 */
package com.bravelin.exammaster.mvp

data class NewVersionParam(val ver: String,
                           val type: String)
