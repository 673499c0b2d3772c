/*
 * Pairs a device name with an integer count.
 */
package com.bravelin.exammaster.mvp

data class DeviceBean(val count: Int, val name: String)
