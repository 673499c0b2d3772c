/*
 * Checks the server for a newer app version, shows an update dialog, downloads the apk with xUtils
 * while tracking progress, and hands the file to the system installer. Subclasses override the
 * hooks: onUiStart runs before the request, onUiFinished receives the result and its return value
 * decides whether the dialog appears, onStartInstall runs before installing, and onDialogDismiss
 * runs on close or download failure. Call checkNewVersion to start. Call destroy when the Activity
 * goes away, so that a response arriving later shows no dialog and a running download is
 * cancelled.
 */
package com.bravelin.exammaster.model;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.mvp.NewVersionBean;
import com.bravelin.exammaster.mvp.NewVersionParam;
import com.bravelin.exammaster.view.TipsDialog;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class KsVersionDownload {
    /**
     * Last download percentage, from 0 to 100, read through getProgress.
     */
    private int mProgress;
    /**
     * Set by destroy; while it is true, a successful check shows no dialog.
     */
    private boolean mDestroy = false;
    private boolean mTipsDialogShow = false;
    private Activity mActivity;
    /**
     * Handle of the running download, kept so that cancel and the close button can stop it.
     */
    private Callback.Cancelable mCancel;

    /**
     * Receives the version bean, or null when there is no update or the request failed. The dialog
     * appears only when this returns true for a non-null bean, so with the default false it never
     * appears.
     */
    public boolean onUiFinished(boolean isClick, NewVersionBean versionBean) {
        return false;
    }

    public void onUiStart(boolean isClick) {

    }

    public void onStartInstall() {

    }

    public void onDialogDismiss() {

    }

    public KsVersionDownload(Activity activity) {
        mActivity = activity;
    }

    public int getProgress() {
        return mProgress;
    }

    public void cancel() {
        if (mCancel != null) {
            mCancel.cancel();
        }
    }

    public boolean isDialogShowing() {
        return mTipsDialogShow;
    }

    /**
     * isClick is only passed through to onUiStart and onUiFinished.
     */
    public void checkNewVersion(boolean isClick) {
        onUiStart(isClick);
        // Sends the installed version name and the platform tag android.
        NewVersionParam param = new NewVersionParam(AppUtils.getAppVersionName(), "android");
        KsHttp.getApi()
                .checkNewVersion(param)
                .compose(KsHttp.applySchedulers())
                .subscribe(new KsObserver<NewVersionBean>() {
                    @Override
                    public void onSuccess(NewVersionBean versionBean) {
                        // Status 1 marks an available update; any other status, or a missing
                        // payload, is treated as no update.
                        if (versionBean != null && versionBean.getStatus() == 1) {
                            // 有新版本更新提示
                            if (onUiFinished(isClick, versionBean) && mActivity != null && !mDestroy) {
                                // 版本信息
                                showNewVersionDialog(mActivity, versionBean);
                            }
                        } else {
                            onUiFinished(isClick, null);
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        onUiFinished(isClick, null);
                    }
                });
        // This runs right after subscribing and before the asynchronous response arrives. A check
        // started after destroy can therefore show its dialog again, while a destroy between here
        // and the response still suppresses it.
        mDestroy = false;
    }

    /**
     * Marks this instance as destroyed and cancels any running download.
     */
    public void destroy() {
        mDestroy = true;
        cancel();
    }

    /**
     * 说明：apk安装
     *
     * @param file 文件
     */
    private void installApk(File file) {
        // A null file does nothing, and any failure to start the installer is caught and only
        // printed.
        if (file != null) {
            Uri fileUri = Uri.fromFile(file);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // From Android N a file URI cannot be handed to another app. The file is therefore
                // shared through FileProvider under this authority, with read permission granted
                // to the receiver.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(
                            x.app(),
                            "com.bravelin.exammaster.fileprovider",
                            file);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the
                    // application context rather than from an Activity.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                x.app().startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    // 弹出更新对话框
    public void showNewVersionDialog(Activity activity, NewVersionBean bean) {
        // Touching outside the dialog does not close it.
        TipsDialog dialog = TipsDialog.createTipsDialog(activity, R.layout.dialog_new_version_update);
        dialog.setCanceledOnTouchOutside(false);
        TextView versionName = dialog.findViewById(R.id.dialog_version_name);
        TextView tipTitle = dialog.findViewById(R.id.dialog_version_tip_title);
        TextView tipMessage = dialog.findViewById(R.id.dialog_version_tip_message);
        TextView verDownload = dialog.findViewById(R.id.btn_new_version_submit);
        ProgressBar verBar = dialog.findViewById(R.id.progress_new_version);
        ImageView closeButton = dialog.findViewById(R.id.dialog_btn_version_close);

        // The message views stay hidden when there is no content; the version name is set either
        // way.
        if (bean != null) {
            if (bean.getContent() != null) {
                tipTitle.setVisibility(View.VISIBLE);
                tipMessage.setVisibility(View.VISIBLE);
                tipMessage.setText(bean.getContent());
            }
            versionName.setText(bean.getVer());
        }

        // 更新按钮
        verDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swapping the button for the progress bar keeps the same button from starting a
                // second download.
                verDownload.setVisibility(View.INVISIBLE);
                verBar.setVisibility(View.VISIBLE);
                RequestParams params = new RequestParams();
                params.setUri(bean.getLink());
                params.setConnectTimeout(15000);
                // Every download writes to the same fixed file name in the app's external files
                // directory, replacing the earlier file.
                params.setSaveFilePath(x.app().getExternalFilesDir(null) + "/KadsEducation.apk");
                mCancel = x.http().get(params, new Callback.ProgressCallback<File>() {
                    @Override
                    public void onWaiting() {

                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        // Updates are skipped while the total size is unknown. For example,
                        // current 3,000,000 of total 12,000,000 gives 3,000,000 * 100 / 12,000,000
                        // = 25. The multiplication happens in long, before the division and the
                        // int cast.
                        if (total > 0) {
                            mProgress = (int)(current * 100 / total);
                            verBar.setProgress(mProgress);
                        }
                    }

                    @Override
                    public void onSuccess(File result) {
                        // The subclass hook runs before the installer intent is sent.
                        onStartInstall();
                        installApk(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Toast.makeText(x.app(), "下载失败，请检查网络连接", Toast.LENGTH_SHORT).show();
                        // 下载失败后让界面继续（启动页不再停住）
                        onDialogDismiss();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // xUtils calls onFinished after success, error or cancellation, so the
                        // dialog closes in every case.
                        dialog.dismiss();
                    }
                });
            }
        });

        // 关闭按钮
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing also cancels any download in progress and notifies the subclass through
                // onDialogDismiss.
                dialog.dismiss();
                if (mCancel != null) {
                    mCancel.cancel();
                }
                onDialogDismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Keeps isDialogShowing accurate however the dialog gets dismissed.
                mTipsDialogShow = false;
            }
        });
        dialog.show();
        mTipsDialogShow = true;
    }

}
