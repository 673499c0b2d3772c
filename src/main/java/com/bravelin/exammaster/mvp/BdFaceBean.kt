/*
 * Holds the nullable face_token found inside a face library registration result.
 */
package com.bravelin.exammaster.mvp

data class BdFaceBean(val face_token: String?)
