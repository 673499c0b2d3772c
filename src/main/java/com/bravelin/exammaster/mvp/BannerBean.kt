/*
 * Serializable banner row, returned by both getBanners and getPublicClasslist; islink is an Int
 * beside a nullable link.
 */
package com.bravelin.exammaster.mvp

import java.io.Serializable

data class BannerBean(val id: String?, val title: String?, val pic: String?, val islink: Int, val link: String?) : Serializable
