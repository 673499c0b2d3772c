package com.bravelin.exammaster.mvp

//管理老师
data class ManageTeacherBean(val id: String, val name: String?, val avatar: String?)
