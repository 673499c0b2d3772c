package com.bravelin.exammaster.mvp

//百度人脸搜索返回
data class BaseResponseBean3(val log_id: String?, val result: Result?) {
    data class Result(val user_list: List<SearchFaceBean>?)
}
