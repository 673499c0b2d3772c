/*
 * Carries a password and its repeated entry as two strings.
 */
package com.bravelin.exammaster.mvp

data class ResetPasswordParam(val password: String, val repassword: String)
