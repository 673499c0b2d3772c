/*
 * Request body carrying a single mobile number as a string.
 */
package com.bravelin.exammaster.mvp

data class AssistantLowerParam(val mobile: String)
