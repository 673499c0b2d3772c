/*
 * Base view callbacks for errors and screen states, each empty by default, plus the attachView and
 * detachView pair every presenter implements.
 */
package com.bravelin.exammaster.mvp

/**
 * MVP 基础契约：View 的状态回调都有空的默认实现。
 */
interface BaseContract {

    interface BaseView {
        fun showErrorMsg(code: Int, msg: String) {}

        fun stateMain() {}

        fun stateError(msg: String) {}

        fun stateLoading() {}
    }

    interface BasePresenter<T> {
        fun attachView(view: T)

        fun detachView()
    }
}
