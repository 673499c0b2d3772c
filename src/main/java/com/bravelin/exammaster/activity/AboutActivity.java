/*
 * Shows one text page chosen by the aggrement_type extra: the about page, the user agreement, the
 * face-recognition user agreement or the privacy policy. The about page is fetched directly
 * through KsHttp with its own loading bar and toast, while the other three are requested through
 * the injected PersonalPresenter. getAboutInfoSuccess and getAboutInfoFail are the only contract
 * callbacks with bodies. HTML content ends in setWebDetail, which unescapes entities, parses with
 * Jsoup, widens images and videos to full width, and puts the result in both a TextView and the
 * WebView.
 */
package com.bravelin.exammaster.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.bravelin.exammaster.BaseInjectActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.model.KsHttp;
import com.bravelin.exammaster.model.KsObserver;
import com.bravelin.exammaster.model.UserBean;
import com.bravelin.exammaster.mvp.AboutInfoBean;
import com.bravelin.exammaster.mvp.BaiduTokenBean;
import com.bravelin.exammaster.mvp.PersonalContract;
import com.bravelin.exammaster.mvp.PersonalPresenter;
import com.bravelin.exammaster.mvp.RuleRecordBean;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AboutActivity extends BaseInjectActivity<PersonalPresenter> implements PersonalContract.View{
    private WebView web_brief_detail;
    private TextView web_text_view,tv_aggrement_title;

    @Override
    public int getLayout() {
        return R.layout.activity_about;
    }
    @Override
    protected boolean isDarkStatusBar() {
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        tv_aggrement_title = findViewById(R.id.tv_aggrement_title);
        web_brief_detail =  findViewById(R.id.web_brief_detail);
        web_text_view = findViewById(R.id.web_text_view);
        initWebview();
        // A missing extra reads as 0 and opens the about page; any value other than 0, 1 or 3,
        // including the 2 sent by the splash, falls to the privacy branch.
        int aggrement_type = getIntent().getIntExtra("aggrement_type",0);//0关于我们，1用户协议，2隐私政策，3人脸识别用户协议
        if (aggrement_type==0) {
            tv_aggrement_title.setText("关于我们");
            // The loading bar shows when the subscription starts and is hidden on both success and
            // failure.
            KsHttp.getApi().getAboutInfo().compose(KsHttp.applySchedulers()).subscribe(new KsObserver<AboutInfoBean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    showLoadingBar();
                }

                @Override
                public void onSuccess(AboutInfoBean response) {
                    hideLoadingBar();
                    // A null response or document leaves the page blank.
                    if (response!=null && response.getContent()!=null){
                        setWebDetail(response.getContent());
                    }
                }

                @Override
                public void onFailed(String msg) {
                    hideLoadingBar();
                    // The observer's own failure text is shown as is, unlike getAboutInfoFail,
                    // which shows a fixed centered message.
                    Toast.makeText(AboutActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }else if (aggrement_type==1){
            tv_aggrement_title.setText("用户协议");
            mPresenter.getUserAggrement();
        }else if (aggrement_type==3){
            tv_aggrement_title.setText("考试大师人脸识别用户协议");
            mPresenter.getFaceUserAggrement();
        }else{
            tv_aggrement_title.setText("隐私协议");
            mPresenter.getPrivacy();
        }
    }
    @Override
    public void finishCurAct(View view){
        finish();
    }
    private void initWebview(){
        WebSettings webSettings = web_brief_detail.getSettings();
        // With no cache, every open loads the page's resources fresh.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A wide viewport with overview mode scales the page to fit the screen width.
        webSettings.setUseWideViewPort(true);// 关键点
        webSettings.setLoadWithOverviewMode(true);// 关键点
        webSettings.setJavaScriptEnabled(true);  //是否允许执行Js，设置为true
        webSettings.setBuiltInZoomControls(false);  //不显示内置缩放控件
        webSettings.setBlockNetworkImage(false);  //是否禁止加载网络图片
        webSettings.setDomStorageEnabled(false);  //设置是否启用DOM Storage API
        webSettings.setSupportZoom(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(false);
        webSettings.setDatabaseEnabled(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        web_brief_detail.getSettings().setSupportZoom(true);
        web_brief_detail.requestFocus();
        web_brief_detail.setBackgroundColor(Color.TRANSPARENT); // 设置透明背景
        web_brief_detail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    @Override
    public void getAboutInfoSuccess(AboutInfoBean aboutInfoBean) {
        // Stricter than the type-0 observer path: an empty string is ignored here, while that path
        // passes empty content on.
        if (aboutInfoBean!=null && !TextUtils.isEmpty(aboutInfoBean.getContent())){
            setWebDetail(aboutInfoBean.getContent());
        }
    }

    private void setWebDetail(String content){
        // Unescaping comes first so entity-encoded markup parses as tags; for example
        // "&lt;p&gt;hi&lt;/p&gt;" becomes "<p>hi</p>" and Jsoup sees a paragraph.
        content = detectHtml(content);
        Document document;
        if (content.contains("&lt;")) {
            document = Jsoup.parse(Html.fromHtml(content).toString());
        }else {
            document = Jsoup.parse(content);
        }

        // Jsoup.parse wraps the fragment in html, head and body, so document.toString() below
        // returns a whole page.
        Elements imgs = document.getElementsByTag("img");
        Elements videos = document.getElementsByTag("video");
        if (imgs.size()!=0) {
            for (Element img : imgs) {
                // Each image, and each video below, gets width 100% and height auto both as
                // attributes and as inline style; attr replaces any existing style, so a tag's own
                // style, such as a border, is lost.
                img.attr("width", "100%");
                img.attr("height", "auto");
                img.attr("style", "width:100%;height:auto");
            }
        }
        if(videos.size()!=0) {
            for (Element video : videos) {
                video.attr("width", "100%");
                video.attr("height", "auto");
                video.attr("style", "width:100%;height:auto");
            }
        }
        content=document.toString();
        // The same HTML feeds both views: the TextView gets Android's limited Html rendering and
        // the WebView the full page.
        web_text_view.setText(Html.fromHtml(content));
        // With a null base URL, relative image or video paths have no host to resolve against, so
        // only absolute URLs load.
        web_brief_detail.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }
    private String detectHtml(String content){
        // Order matters for doubly escaped text. "&amp;lt;p&amp;gt;" becomes "&lt;p&gt;" and then
        // "<p>" only because "&amp;" is replaced before "&lt;" and "&gt;".
        if (content.contains("&amp;")){
            content = content.replace("&amp;","&");
        }
        if (content.contains("&lt;")){
            content = content.replace("&lt;","<");
        }
        if (content.contains("&#39;")){
            content = content.replace("&#39;","'");
        }
        if (content.contains("&gt;")){
            content = content.replace("&gt;",">");
        }
        if (content.contains("&nbsp;")){
            content = content.replace("&nbsp;"," ");
        }
        if (content.contains("&amp;nbsp;")){
            content = content.replace("&amp;nbsp;"," ");
        }
        return content;
    }
    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }
    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }
    @Override
    public void getAboutInfoFail() {
        // A fixed, centered message; the text is not taken from the failure.
        showToast("加载失败，请重试", Gravity.CENTER);
    }
    @Override
    public void getPhoneLoginSuccess(UserBean userBean) {

    }
    @Override
    public void getPhoneLoginFail(String errorMsg) {

    }

    @Override
    public void getVerifyCodeSuccess() {

    }

    @Override
    public void getVerifyCodeFail(String errorMsg) {

    }

    @Override
    public void getLoginUserInfoSuccess(UserBean userBean) {

    }

    @Override
    public void getLoginUserInfoFail(String errorMsg) {

    }

    @Override
    public void logoutUserSuccess(String msg) {

    }

    @Override
    public void logoutUserFail(String errorMsg) {

    }

    @Override
    public void logoffAccountSuccess() {

    }

    @Override
    public void logoffAccountFail(String errorMsg) {

    }

    @Override
    public void bindPhoneNumSuccess(String msg) {

    }

    @Override
    public void bindPhoneNumFail(String msg) {

    }

    @Override
    public void getAgainstRuleListSuccess(List<RuleRecordBean> againstRuleList) {

    }

    @Override
    public void getAgainstRuleListFail(String errorMsg) {

    }

    @Override
    public void getBaiduTokenSuccess(BaiduTokenBean baiduTokenBean) {

    }

    @Override
    public void getBaiduTokenFail() {

    }

    @Override
    public void checkChannelVersionSuccess() {

    }

    @Override
    public void checkChannelVersionFail() {

    }
}
