package com.bravelin.exammaster.mvp

//收藏的课时
data class CollectCatalogBean(val id: String, val course_id: String?, val course_resource_id: String?, val sort_order: String?, val course_resource_title: String?)
