/*
 * Title and content pair; both are nullable, so readers must handle null.
 */
package com.bravelin.exammaster.mvp

data class AboutInfoBean(val title: String?, val content: String?)
