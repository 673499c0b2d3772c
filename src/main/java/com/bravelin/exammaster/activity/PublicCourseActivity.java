/*
 * Displays one public course from the BannerBean passed as the serializable "publicBean" extra,
 * with its title in a text view and its link loaded in a WebView.
 */
package com.bravelin.exammaster.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bravelin.exammaster.BaseActivity;
import com.bravelin.exammaster.R;
import com.bravelin.exammaster.mvp.BannerBean;

//公开课：标题和链接页面
public class PublicCourseActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_public_course;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers must put a BannerBean under "publicBean"; its title and link are read with no
        // null check.
        BannerBean bean = (BannerBean) getIntent().getSerializableExtra("publicBean");
        ((TextView) findViewById(R.id.tv_public_title)).setText(bean.getTitle());
        WebView web = findViewById(R.id.web_public_course);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(bean.getLink());
    }
}
