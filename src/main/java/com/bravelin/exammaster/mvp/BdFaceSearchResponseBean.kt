/*
 * Search reply whose nested Result wraps a nullable list of SearchFaceBean matches.
 */
package com.bravelin.exammaster.mvp

//百度人脸搜索返回
data class BdFaceSearchResponseBean(val log_id: String?, val result: Result?) {
    data class Result(val user_list: List<SearchFaceBean>?)
}
