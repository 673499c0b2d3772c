/*
 * Describes one learned-course entry with its resource names, picture URL and two counts.
 */
package com.bravelin.exammaster.mvp

import java.io.Serializable

/**
 * Serializable, so a new non-serializable field type would break serialization.
 */
data class MyLearnCourseBean(
    val member_id: String, // 会员id
    val course_id: String,
    val coursename: String, // 课程名
    val course_resource_name: String, // 课程资源名
    val course_resource_title: String, // 课程资源标题
    val pic_url: String, // 课程图片地址
    val coursecount: Int,
    val count: Int,
    val course_resource_id: String
): Serializable
