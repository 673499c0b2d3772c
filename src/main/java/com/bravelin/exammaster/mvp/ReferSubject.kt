/*
 * Subject entry pairing an Int id with a non-null name.
 */
package com.bravelin.exammaster.mvp

data class ReferSubject(val id: Int, val name: String)
