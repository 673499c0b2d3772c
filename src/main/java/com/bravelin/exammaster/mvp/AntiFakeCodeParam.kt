/*
 * Request body carrying a single captcha string for the anti-fake request.
 */
package com.bravelin.exammaster.mvp

data class AntiFakeCodeParam(val captcha: String)
