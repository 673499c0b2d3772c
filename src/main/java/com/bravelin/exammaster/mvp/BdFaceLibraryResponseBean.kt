package com.bravelin.exammaster.mvp

//百度人脸库注册返回
data class BdFaceLibraryResponseBean(val log_id: String?, val result: BdFaceBean?)
