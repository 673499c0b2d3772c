/*
 * Empty contract: its View and Presenter add nothing to the base MVP callbacks.
 */
package com.bravelin.exammaster.mvp

/**
 * 防伪查询：目前没有界面调用它的接口
 */
interface AntiFakeContract {

    interface View : BaseContract.BaseView

    interface Presenter<T> : BaseContract.BasePresenter<T>
}
