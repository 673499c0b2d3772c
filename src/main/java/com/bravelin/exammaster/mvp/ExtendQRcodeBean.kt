/*
 * Holds the nullable qrcode returned by getAgentQRcode.
 */
package com.bravelin.exammaster.mvp

data class ExtendQRcodeBean(val qrcode: String?)
