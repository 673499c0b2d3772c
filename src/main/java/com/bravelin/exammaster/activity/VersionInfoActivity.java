/*
 * Shows the installed version name and lets the user check for a newer release. onCreate reads
 * versionName from PackageManager and then runs an automatic check through KsVersionDownload;
 * tapping the underlined text runs a manual check. onUiStart and onUiFinished use the loading bar
 * for automatic checks and a progress dialog for manual ones. When the check finishes, the screen
 * shows either the new version or a toast.
 */
package com.bravelin.exammaster.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravelin.exammaster.BaseActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.model.KsVersionDownload;
import com.bravelin.exammaster.mvp.NewVersionBean;

public class VersionInfoActivity extends BaseActivity {

    private TextView mVerName;
    private TextView mVerHasNew;
    private TextView mVerCheckUpdate;
    private ImageView mIconLogo;
    private KsVersionDownload mKsDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVerName = findViewById(R.id.tv_ver_name);
        mVerHasNew = findViewById(R.id.tv_ver_has_new);
        mVerCheckUpdate = findViewById(R.id.tv_ver_check_new);
        mIconLogo = findViewById(R.id.iv_app_logo);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),0);
            if (info != null) {
                mVerName.setText(info.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for this app's own package name, so a miss is turned into an unchecked
            // exception that stops the activity.
            throw new RuntimeException(e);
        }
        // setFlags replaces all of the paint's existing flags with only underline and anti-alias.
        mVerCheckUpdate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mVerCheckUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mKsDownload is assigned later in onCreate, but clicks are dispatched only after
                // onCreate returns, so the field is set by then.
                mKsDownload.checkNewVersion(false);
            }
        });
        mKsDownload = new KsVersionDownload(this) {
            @Override
            public void onUiStart(boolean isAutoCheck) {
                if (isAutoCheck) {
                    showLoadingBar();
                } else {
                    showMsgProgressDialog();
                }
            }

            @Override
            public boolean onUiFinished(boolean isAutoCheck, NewVersionBean newVer) {
                if (isAutoCheck) {
                    hideLoadingBar();
                } else {
                    dismissProgressDialog();
                }
                // true is returned only when a new version with a link is found. Otherwise the
                // toast appears, on automatic checks as well as manual ones.
                if (newVer != null && newVer.getLink() != null) {
                    mVerHasNew.setText("发现新版本：" + newVer.getVer());
                    return true;
                }
                Toast.makeText(VersionInfoActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
                return false;
            }
        };
        mKsDownload.checkNewVersion(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_version_info;
    }

    @Override
    protected boolean isDarkStatusBar() {
        return false;
    }
}
