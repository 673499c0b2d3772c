/*
 * Data class pairing two read-only strings, log_id and face_token, with generated equality.
 */
package com.bravelin.exammaster.mvp

data class SubmitFaceParam(
    val log_id: String,
    val face_token: String
)
