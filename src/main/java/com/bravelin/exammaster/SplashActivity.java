/*
 * Launch screen that decides where the app starts. onCreate resets the shared liveness action list
 * and caches a user bean built from stored values. initData then checks privacy consent and the
 * network before it starts the Umeng setup and a version check. startCountDown posts message 0
 * after 2000 ms; the handler holds off while the update dialog is up, and message 1 routes to the
 * guide, main or login screen and finishes this activity. A dismissed version dialog sends message
 * 1 directly, and onDestroy drops both pending messages.
 */
package com.bravelin.exammaster;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.bravelin.exammaster.activity.AboutActivity;
import com.bravelin.exammaster.activity.GuideActivity;
import com.bravelin.exammaster.activity.MainActivity;
import com.bravelin.exammaster.listener.OnDialogClickListener;
import com.bravelin.exammaster.model.KsVersionDownload;
import com.bravelin.exammaster.model.UserBean;
import com.bravelin.exammaster.mvp.NewVersionBean;
import com.bravelin.exammaster.utils.ToolsUtil;
import com.bravelin.exammaster.utils.Utility;

import org.xutils.x;

public class SplashActivity extends BaseActivity {
    /**
     * Created only in startCountDown, so it stays null when consent or the network stops initData;
     * message 0 and onDestroy both read it.
     */
    private KsVersionDownload ks_version_down;

    /**
     * Bound to the looper of the thread that builds the activity, the main thread, so routing
     * starts activities there.
     */
    private final Handler myHandler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Message 0 arrives 2000 ms after the version check starts. If the update dialog is
            // showing, nothing happens here and onDialogDismiss sends message 1 later; otherwise
            // message 1 goes out at once.
            switch (msg.what) {
                case 0:
                    if (!ks_version_down.isDialogShowing()){
                        sendEmptyMessage(1);
                    }
                    break;
                case 1:
                    Intent intent;
                    // Routing order: a device that has not seen the guide gets it first, whatever
                    // its login state; a stored token other than "0" together with a non-empty log
                    // ID goes to the main screen; anything else, including a "0" token, goes to
                    // login.
                    boolean is_guide = Utility.getIsGuide(SplashActivity.this);
                    if (!is_guide) {
                        intent = new Intent(SplashActivity.this, GuideActivity.class);
                        startActivity(intent);
                    } else if (!"0".equals(Utility.getUserToken(SplashActivity.this)) && !TextUtils.isEmpty(Utility.getLogID(SplashActivity.this))){
                        intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                    }else {
                        intent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                    // The splash finishes after every branch, so back from the next screen does
                    // not return here.
                    finish();
                    break;
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_splash;
    }
    @Override
    protected boolean isDarkStatusBar() {
        return false;
    }
    @Override
    protected void initStatusNavigationBar(ImmersionBar mImmersionBar) {
        mImmersionBar.transparentNavigationBar().transparentStatusBar()
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).hideBar(BarHide.FLAG_HIDE_STATUS_BAR);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher tap while this task already holds activities finishes the splash, so the
        // existing stack shows instead of another splash on top. finish() does not return, so the
        // rest of onCreate still runs, all but initData, which opens the dialogs and next screen.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }
        addActionLive();
        // A bean is built from the stored id, token and log ID only when none is cached, so an
        // existing one is kept; other screens read the member token from it.
        if (ToolsUtil.getInstance().getUerBean()==null){
            UserBean userBean =new UserBean(Utility.getUserid(this),Utility.getUserToken(this),Utility.getLogID(this));
            ToolsUtil.getInstance().setUserBean(userBean);
        }
        if (!isFinishing()) {
            initData();
        }
    }

    private void startCountDown(){
        // Hooks the version checker into this screen: starting an install finishes the splash, and
        // a dismissed dialog moves straight on to routing.
        ks_version_down = new KsVersionDownload(this) {
            @Override
            public boolean onUiFinished(boolean isForce, NewVersionBean vb) {
                // Returns true only when a version bean with a non-null link arrived; a null bean
                // or a missing link returns false.
                if(vb != null && vb.getLink()!=null) {
                    return true;
                }else{
                    return false;
                }
            }

            @Override
            public void onStartInstall() {
                finish();
            }

            @Override
            public void onDialogDismiss() {
                myHandler.sendEmptyMessage(1);
            }
        };
        ks_version_down.checkNewVersion(true);
        // The timer starts alongside the version check, and message 0 fires 2000 ms later.
        myHandler.sendEmptyMessageDelayed(0, 2000);
    }

    private void addActionLive() {
        // Clearing the application-wide list before adding means repeated launches leave exactly
        // three actions: eye, mouth, then head right, in that order.
        BaseApplication.livenessList.clear();
        BaseApplication.livenessList.add(LivenessTypeEnum.Eye);
        BaseApplication.livenessList.add(LivenessTypeEnum.Mouth);
        BaseApplication.livenessList.add(LivenessTypeEnum.HeadRight);
    }

    private void initData() {
        // Agreeing in the privacy dialog saves this flag and calls initData again, so the network
        // check and startup run only once consent is stored.
        boolean isPrivacyAgreed = Utility.getFirstPrivacy(this);
        if (!isPrivacyAgreed){
            showProtectDialog();
        }else{
            if (!Utility.isNetworkConnected(this)) {
                // With no network, no timer or version check starts; the confirm button finishes
                // the splash and the cancel callback does nothing.
                confirmNormalDialog("警告", "当前网络不可用，请检查网络连接后再重新进入。","确定", true, new OnDialogClickListener() {
                    @Override
                    public void onDialogClick() {
                        finish();
                    }

                    @Override
                    public void onDialogCancel() {

                    }
                });
            } else {
                //友盟启动
                x.task().run(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseApplication) (getApplication())).initUmeng();
                    }
                });
                // Umeng setup goes to the xUtils task runner instead of running inline, and the
                // countdown starts without waiting for it.
                startCountDown();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ks_version_down!=null){
            ks_version_down.destroy();
        }
        // Removing pending messages 0 and 1 stops a delayed routing from opening a screen after
        // the splash is destroyed.
        myHandler.removeMessages(0);
        myHandler.removeMessages(1);
    }

    private void showProtectDialog() {
        // Built on the base class's activity field with the custom dialog style.
        final Dialog dialog = new Dialog(activity,R.style.dialog);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_protected,null);
        dialog.setContentView(dialogView);
        TextView tv_aggrement_content = dialogView.findViewById(R.id.tv_aggrement_content);
        initAgreementContent(tv_aggrement_content);

        TextView tv_agree = dialogView.findViewById(R.id.tv_agree);
        TextView tv_no_agree = dialogView.findViewById(R.id.tv_no_agree);
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is saved before initData runs again, because initData reads the same
                // flag and would otherwise show this dialog a second time.
                Utility.setFirstPrivacy(SplashActivity.this, true);
                dialog.dismiss();
                initData();
            }
        });
        tv_no_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the dialog and the splash without saving anything, so the next
                // launch asks again.
                dialog.dismiss();
                finish();
            }
        });
        // Not cancelable, so back presses and outside taps cannot skip the choice.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void initAgreementContent(TextView agreementTV) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // The span offsets below index into this text. The first sentence is 19 characters, and 25
        // more come before the first 《, which puts it at 44; any change to the wording must move
        // both spans.
        spannable.append("感谢您信任并使用考试大师的产品和服务。我们依据最新的法律法规、监管政策要求，制定了独立的《用户协议》和《隐私政策》。请您仔细阅读并充分理解相关条款。   你点击“同意”，即表示您已同意上述协议条款，考试大师将尽全力保障您的权益并继续为您提供优质的产品和服务。");
        ClickableSpan clickSpan1 = new ClickableSpan() {
            public void onClick(View widget) {
                ((TextView)widget).setHighlightColor(getResources().getColor(R.color.transparent));
                Intent intent = new Intent(SplashActivity.this, AboutActivity.class);
                intent.putExtra("aggrement_type", 1);
                startActivity(intent);
            }
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#58B298"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickSpan2 = new ClickableSpan() {
            public void onClick(View widget) {
                ((TextView)widget).setHighlightColor(getResources().getColor(R.color.transparent));
                Intent intent = new Intent(SplashActivity.this, AboutActivity.class);
                intent.putExtra("aggrement_type", 2);
                startActivity(intent);
            }
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#58B298"));
                ds.setUnderlineText(false);
            }
        };
        // Each span covers [start, end): 44 to 49 spans 《 and the four-character user agreement
        // title, and 51 to 56 does the same for the privacy policy; they open AboutActivity with
        // type 1 and type 2.
        spannable.setSpan(clickSpan1, 44, 49, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(clickSpan2, 51, 56, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps to the spans; without it the titles are only
        // colored.
        agreementTV.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTV.setText(spannable);
    }

}
