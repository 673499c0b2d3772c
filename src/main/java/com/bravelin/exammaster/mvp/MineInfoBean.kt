/*
 * Holds a user's profile fields as one immutable value with generated equals, hashCode, copy and
 * toString.
 */
package com.bravelin.exammaster.mvp

import java.io.Serializable

/**
 * Because it implements Serializable, every field type must stay serializable for Java object
 * serialization to succeed.
 */
data class MineInfoBean(val id:String,
                        val avatar:String,
                        val nickname: String,
                        val stu_no: String,
                        val mobile: String,
                        val status: Int,
                        val isoa: Int,
                        val isagent: Int,
                        val area: String,
                        val proxyid: String,
                        val isproxy: Int,
                        val subject: String): Serializable
