/*
 * Bundles a nickname with an avatar string as one immutable value.
 */
package com.bravelin.exammaster.mvp

data class NicknameAvatarInfo(val nickname: String, val avatar: String)
