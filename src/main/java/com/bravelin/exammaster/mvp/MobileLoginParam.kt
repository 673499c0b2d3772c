/*
 * Pairs a mobile number with a password as one immutable value.
 */
package com.bravelin.exammaster.mvp

data class MobileLoginParam(val mobile: String, val password: String)
