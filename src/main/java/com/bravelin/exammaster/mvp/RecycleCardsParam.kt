package com.bravelin.exammaster.mvp

/**
 * Several card ids go in one comma-joined string, e.g. "3,7,12" for three cards.
 */
data class RecycleCardsParam(
    //卡id,多个以"," 隔开
    val ids: String
)
