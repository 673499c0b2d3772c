package com.bravelin.exammaster.mvp

//新增激活用户
data class ActivateInfoBean(val nickname: String?, val mobile: String?, val coursename: String?, val addtime: Long)
