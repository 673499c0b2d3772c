/*
 * Feedback body: required content text and an optional fileurl.
 */
package com.bravelin.exammaster.mvp

data class FeedbackParam(val content: String, val fileurl: String?)
