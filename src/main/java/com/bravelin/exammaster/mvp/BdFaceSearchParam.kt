package com.bravelin.exammaster.mvp

//百度人脸搜索
data class BdFaceSearchParam(val image: String?, val image_type: String, val group_id_list: String, val user_id: String?)
