/*
 * Holds a nullable access_token; it is the data inside getBaiduToken's reply.
 */
package com.bravelin.exammaster.mvp

data class BaiduTokenBean(val access_token: String?)
