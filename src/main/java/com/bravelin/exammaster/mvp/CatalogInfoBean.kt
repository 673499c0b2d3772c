/*
 * Serializable lesson row; watch time and isfav are var so they can change in place after parsing,
 * and playing starts false.
 */
package com.bravelin.exammaster.mvp

import java.io.Serializable

data class CatalogInfoBean(
    val id: String,
    val course_id: String,
    val name: String?,
    //播放地址
    val video_name: String?,
    var course_resource_watch_time: Int,
    var isfav: Int,
    //界面上是否正在播放，不来自接口
    var playing: Boolean = false
) : Serializable
