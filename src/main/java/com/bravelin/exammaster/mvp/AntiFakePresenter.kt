package com.bravelin.exammaster.mvp

import com.bravelin.exammaster.retrofit.RetrofitHelper
import com.bravelin.exammaster.retrofit.RxPresenter

import javax.inject.Inject

/**
 * 防伪查询：目前没有界面调用它的请求
 */
class AntiFakePresenter @Inject constructor(val retrofitHelper: RetrofitHelper) :
    RxPresenter<AntiFakeContract.View>(), AntiFakeContract.Presenter<AntiFakeContract.View>
