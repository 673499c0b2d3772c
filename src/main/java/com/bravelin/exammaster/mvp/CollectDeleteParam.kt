package com.bravelin.exammaster.mvp

//收藏id，多个以"," 隔开
data class CollectDeleteParam(val ids: String)
