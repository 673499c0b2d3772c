/*
 * Carries the type string sent with getAgentQRcode.
 */
package com.bravelin.exammaster.mvp

data class ExtendQRcodeParam(val type: String)
