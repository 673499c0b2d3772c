/*
 * Base for the app's screens. onCreate stores the activity as both activity and context, inflates
 * the layout a subclass names in getLayout, and then builds and applies the bar style. While
 * building the bars it calls isDarkStatusBar and then initStatusNavigationBar before init. Screens
 * then use the shared helpers for toasts, the loading bar, one lazily created progress dialog and
 * a two-button confirm dialog. RxJava subscriptions passed to addSubscription go into one
 * CompositeDisposable. onDestroy dismisses the progress dialog and then clears that container, so
 * requests still running when the screen closes stop delivering results.
 */
package com.bravelin.exammaster;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ContentLoadingProgressBar;

import com.bravelin.exammaster.listener.OnDialogClickListener;
import com.bravelin.exammaster.model.UserBean;
import com.bravelin.exammaster.utils.ToolsUtil;
import com.bravelin.exammaster.utils.Utility;
import com.bravelin.exammaster.view.TipsDialog;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Sets the content view from getLayout and the bars through ImmersionBar, and gives every screen
 * its toasts, one reused progress dialog, the loading bar and the confirm dialog.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate, so subclasses and anonymous listeners can pass the screen without
     * writing the outer class name with .this.
     */
    protected Activity activity;
    protected Context context;
    /**
     * Replaced by a fresh builder every time initImmersionBar runs, including the rerun from
     * postResetImmersionBar.
     */
    protected ImmersionBar mImmersionBar;
    /**
     * Created on the first showProgressDialog call and reused afterwards; while it is still null,
     * dismissProgressDialog does nothing.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Cleared rather than disposed in onDestroy: clear disposes the current members, and the
     * container itself stays usable.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Passed straight to setContentView in onCreate, so it must name a valid layout resource.
     */
    public abstract int getLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        // The layout is set before the bars are configured, so ImmersionBar works on a window that
        // already has its content.
        setContentView(getLayout());
        initImmersionBar();
    }

    private void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(isDarkStatusBar(), 0.2f);
        // The subclass hook runs between creating the builder and init, so whatever it changes is
        // part of what init applies.
        initStatusNavigationBar(mImmersionBar);
        mImmersionBar.init();
    }

    /**
     * Dark status-bar text for light title bars; screens with a dark title bar return false.
     */
    protected boolean isDarkStatusBar() {
        return true;
    }

    /**
     * Hook for screens that change the bars before ImmersionBar applies them.
     */
    protected void initStatusNavigationBar(ImmersionBar mImmersionBar) {
    }

    /**
     * Applies the bars again once the window has settled, e.g. after leaving full screen.
     */
    public void postResetImmersionBar() {
        // post queues the work on the main thread to run after the current pass, instead of
        // applying the bars immediately.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // The queued work can run after finish() was called, so it skips the bar setup on
                // a screen that is closing.
                if (!isFinishing()) {
                    initImmersionBar();
                }
            }
        });
    }

    /**
     * Target of android:onClick on the title bars' back buttons.
     */
    public void finishCurAct(View view) {
        finish();
    }

    /**
     * Restores the user from the stored login when the process was restarted; with no stored
     * token the login screen opens.
     */
    protected void checkToken() {
        // After a process restart the singleton holds no user. It is rebuilt from the user id,
        // token and log id that Utility stored for this context.
        if (ToolsUtil.getInstance().getUerBean() == null) {
            ToolsUtil.getInstance().setUserBean(new UserBean(Utility.getUserid(this), Utility.getUserToken(this), Utility.getLogID(this)));
        }
        // A member token of "0" counts as logged out: every open screen is finished, and then this
        // screen starts the login screen.
        if ("0".equals(ToolsUtil.getInstance().getMembertoken())) {
            BaseApplication.getInstance().exitAllActivity();
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Everything added here is disposed in onDestroy; callers do not dispose it themselves.
     */
    public void addSubscription(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg, int gravity) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        // With both offsets at 0 the toast sits exactly where the gravity puts it; for example,
        // Gravity.CENTER places it in the middle of the screen.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    // The loading bar is looked up each time, since some screens set their layout a second time.
    public void showLoadingBar() {
        // findViewById returns null when the current layout has no view with this id, and then the
        // call does nothing.
        ContentLoadingProgressBar loadingBar = findViewById(R.id.loading);
        if (loadingBar != null) {
            loadingBar.show();
        }
    }

    public void hideLoadingBar() {
        ContentLoadingProgressBar loadingBar = findViewById(R.id.loading);
        if (loadingBar != null) {
            loadingBar.hide();
        }
    }

    public void showMsgProgressDialog() {
        // Uses fixed loading text, and the back key cannot close the dialog; touches outside it
        // never close it either.
        showProgressDialog("加载中...", false);
    }

    /**
     * One dialog per screen: a second call while it shows only updates the text.
     */
    public void showProgressDialog(String msg, boolean cancelable) {
        // Returns without showing anything when the screen is finishing, so no dialog opens over a
        // closing window.
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            // Applied only once, when the dialog is created; the cancelable flag, by contrast, is
            // reset from the argument on every call.
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(cancelable);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog was ever created or it is already hidden, so callbacks can
        // call it without checking.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Two-button dialog; only its buttons close it, each dismissing it before calling the listener.
     */
    public void confirmNormalDialog(String title, String content, String confirm, boolean showTitle, final OnDialogClickListener listener) {
        // Builds a new dialog on every call, and all views below are looked up in the dialog, not
        // in the activity.
        final TipsDialog dialog = TipsDialog.createTipsDialog(this, R.layout.dialog_exist_btn_two);
        TextView tvTitle = dialog.findViewById(R.id.tv_dialog_exist_title);
        TextView tvContent = dialog.findViewById(R.id.tv_dialog_exist_info2);
        // The layout's progress bar is always hidden here, so the dialog shows only text and
        // buttons.
        ProgressBar progressBar = dialog.findViewById(R.id.progress_new_version);
        if (showTitle) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        progressBar.setVisibility(View.GONE);
        tvContent.setText(content);
        TextView btnConfirm = dialog.findViewById(R.id.btn_exist_confirm);
        btnConfirm.setText(confirm);
        TextView btnCancel = dialog.findViewById(R.id.btn_exist_cancel);
        btnCancel.setText("取消");
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener that finishes
                // the screen or opens another dialog does not leave this one on screen.
                dialog.dismiss();
                listener.onDialogClick();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onDialogCancel();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is closed before super.onDestroy so it is not left on a destroyed
        // window. Clearing the disposables then stops results that would touch this screen's
        // views.
        dismissProgressDialog();
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
