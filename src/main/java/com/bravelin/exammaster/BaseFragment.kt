/*
 * Gives fragments a shared base whose lifecycle runs in a fixed order. onCreateView inflates the
 * layout that the subclass names through getLayoutId and keeps it as the root view. onViewCreated
 * then looks up an optional loading bar, and onActivityCreated calls the initWidget hook, so
 * subclass setup runs after both views are in place. The class also shows a two-button
 * confirmation dialog and has helpers that show or hide the loading bar or pass a blocking
 * progress dialog to the host BaseActivity.
 */
package com.bravelin.exammaster

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.widget.ContentLoadingProgressBar

import com.bravelin.exammaster.listener.OnDialogClickListener
import com.bravelin.exammaster.view.TipsDialog
import com.trello.rxlifecycle2.components.support.RxFragment

abstract class BaseFragment : RxFragment() {

    /**
     * This stays null until onViewCreated, and it stays null if the layout has no view with id
     * loading; showLoadingBar and hideLoadingBar check for that and then do nothing.
     */
    var mLoadingBar: ContentLoadingProgressBar? = null
    var mRootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLoadingBar = view.findViewById(R.id.loading)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // By this point onViewCreated has run, so mRootView and mLoadingBar are already set when a
        // subclass's initWidget reads them.
        initWidget()
    }

    abstract fun getLayoutId(): Int

    protected open fun initWidget() {

    }

    /**
     * Same as the full overload, but it passes a fixed default text for the cancel button.
     */
    fun confirmNormalDialog(title: String?, content: String?, confirmStr: String?, isShowTitle: Boolean, listener: OnDialogClickListener) {
        this.confirmNormalDialog(title, content, confirmStr, "取消", isShowTitle, listener)
    }

    fun confirmNormalDialog(title: String?, content: String?, confirmStr: String?, cancelStr: String?, isShowTitle: Boolean, listener: OnDialogClickListener) {
        // Every findViewById below assumes the view exists in dialog_exist_btn_two, and each
        // result is used without a null check.
        val normalDialog = TipsDialog.createTipsDialog(activity, R.layout.dialog_exist_btn_two)
        val tvDialogExistInfo2 = normalDialog.findViewById<TextView>(R.id.tv_dialog_exist_info2)
        val tvDialogExistTitle = normalDialog.findViewById<TextView>(R.id.tv_dialog_exist_title)
        val progressBar = normalDialog.findViewById<ProgressBar>(R.id.progress_new_version)
        if (isShowTitle) {
            tvDialogExistTitle.text = title
            tvDialogExistTitle.visibility = View.VISIBLE
        } else {
            tvDialogExistTitle.visibility = View.GONE
        }
        // The shared layout holds a progress bar, which this confirmation dialog always hides.
        progressBar.visibility = View.GONE
        tvDialogExistInfo2.text = content
        val btnDialogExistConfirm = normalDialog.findViewById<TextView>(R.id.btn_exist_confirm)
        btnDialogExistConfirm.text = confirmStr
        val btnDialogExistCancel = normalDialog.findViewById<TextView>(R.id.btn_exist_cancel)
        btnDialogExistCancel.text = cancelStr
        // The dialog is dismissed before the listener runs, so the callback already sees it
        // closed.
        btnDialogExistConfirm.setOnClickListener {
            normalDialog.dismiss()
            listener.onDialogClick()
        }
        btnDialogExistCancel.setOnClickListener {
            normalDialog.dismiss()
            listener.onDialogCancel()
        }
        // Back presses and outside touches do not close the dialog, so only the two buttons
        // dismiss it, and each dismissal fires exactly one of onDialogClick or onDialogCancel.
        normalDialog.setCancelable(false)
        normalDialog.show()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * ContentLoadingProgressBar may hold back the show and keeps the bar up for a minimum time, so
     * quick show/hide pairs can avoid a flicker.
     */
    fun showLoadingBar() {
        if (mLoadingBar != null) {
            mLoadingBar!!.show()
        }
    }

    fun hideLoadingBar() {
        if (mLoadingBar != null) {
            mLoadingBar!!.hide()
        }
    }

    /**
     * This does nothing while the fragment has no activity, for example after it is detached.
     */
    fun showProgressDialog() {
        if (activity != null) {
            (activity as BaseActivity).showProgressDialog("加载中...", false)
        }
    }

    fun dismissProgressDialog() {
        if (activity != null) {
            (activity as BaseActivity).dismissProgressDialog()
        }
    }
}
