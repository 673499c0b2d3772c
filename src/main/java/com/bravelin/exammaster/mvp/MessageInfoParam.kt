/*
 * Carries the messageid sent with getMessageInfo.
 */
package com.bravelin.exammaster.mvp

data class MessageInfoParam(val messageid: String)
