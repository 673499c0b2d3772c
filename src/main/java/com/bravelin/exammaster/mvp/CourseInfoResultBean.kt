/*
 * Bundles course info and its catalog list, which defaults to an empty list.
 */
package com.bravelin.exammaster.mvp

import java.util.ArrayList

data class CourseInfoResultBean(
    val jihuo: Int,
    val info: CourseInfoBean,
    val courselist: ArrayList<CatalogInfoBean>? = ArrayList()//存实体类
)
