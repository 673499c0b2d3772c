package com.bravelin.exammaster.mvp

//百度人脸库注册
data class BdFaceLibraryParam(val image: String?, val image_type: String, val group_id: String, val user_id: String?)
