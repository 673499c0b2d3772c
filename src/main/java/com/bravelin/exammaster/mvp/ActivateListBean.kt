/*
 * Wraps a nullable list of activation records, which may be absent entirely.
 */
package com.bravelin.exammaster.mvp

data class ActivateListBean(val list: List<ActivateInfoBean>?)
