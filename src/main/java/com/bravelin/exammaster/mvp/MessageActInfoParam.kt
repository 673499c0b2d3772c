/*
 * Carries the messageid sent with getActMessageInfo.
 */
package com.bravelin.exammaster.mvp

data class MessageActInfoParam(val messageid: String)
