// STAND-IN for the Baidu face UI's action-liveness capture screen (a camera device SDK that
// cannot be had). Its layout, built in code, has a camera placeholder, a tip line, a close
// button (finishFaceAct), the agreement link and a dimming background. It never captures a face:
// each time it resumes it waits the configured detection time (FaceConfig.getTimeDetectModule(),
// default 15000 ms) and then calls onLivenessCompletion with
// FaceStatusNewEnum.DetectRemindCodeTimeout and empty image maps, so the app's own time-out path
// runs; pausing stops the wait.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

public class FaceLivenessActivity extends Activity {

    /** True once a capture completed with a face; the stand-in never sets it. */
    protected boolean mIsCompletion;
    /** Dims the screen while the app shows its time-out dialog. */
    protected View mViewBg;
    /** The link to the capture agreement. */
    protected TextView tv_live_face_agreement;

    private TextView mTipsView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            if (!mIsCompletion) {
                onLivenessCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "未检测到人脸，采集超时",
                        new HashMap<String, ImageInfo>(), new HashMap<String, ImageInfo>(), 0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        TextView camera = new TextView(this);
        camera.setText("相机预览");
        camera.setTextColor(Color.LTGRAY);
        camera.setGravity(Gravity.CENTER);
        camera.setBackgroundColor(Color.DKGRAY);
        int side = dp(240);
        root.addView(camera, new FrameLayout.LayoutParams(side, side, Gravity.CENTER));

        mTipsView = new TextView(this);
        mTipsView.setText("请将脸移入取景框");
        mTipsView.setTextColor(Color.WHITE);
        mTipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        FrameLayout.LayoutParams tipsParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        tipsParams.topMargin = dp(72);
        root.addView(mTipsView, tipsParams);

        TextView close = new TextView(this);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setPadding(dp(16), dp(16), dp(16), dp(16));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishFaceAct();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.TOP));

        tv_live_face_agreement = new TextView(this);
        tv_live_face_agreement.setText("《活体检测协议》");
        tv_live_face_agreement.setTextColor(Color.rgb(0x66, 0xb3, 0xff));
        tv_live_face_agreement.setPadding(dp(16), dp(16), dp(16), dp(16));
        FrameLayout.LayoutParams agreementParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        agreementParams.bottomMargin = dp(32);
        root.addView(tv_live_face_agreement, agreementParams);

        mViewBg = new View(this);
        mViewBg.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        mViewBg.setVisibility(View.GONE);
        root.addView(mViewBg, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHandler.removeCallbacks(mTimeout);
        mHandler.postDelayed(mTimeout, FaceSDKManager.getInstance().getFaceConfig().getTimeDetectModule());
    }

    @Override
    protected void onPause() {
        mHandler.removeCallbacks(mTimeout);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mTimeout);
        super.onDestroy();
    }

    /** A capture ended; the status says how. Shows the message as the tip. */
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap, int currentLiveness) {
        mIsCompletion = status == FaceStatusNewEnum.OK;
        if (message != null) {
            mTipsView.setText(message);
        }
    }

    /** Leaves the capture; subclasses may return a result instead. */
    public void finishFaceAct() {
        finish();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
