package com.valvavia.android.ui.ecg.activity;

import android.webkit.WebView;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseActivity;

/**
 * A help page chosen by the int extra loadType: 4 frequent questions, 5 keeping the app running in
 * the background, 6 following someone, 9 the family. The pages are string resources shown in a
 * WebView.
 */
public class WebViewEcgActivity extends BaseActivity {
    @Override
    protected int getContentView() {
        return R.layout.activity_web_view_ecg;
    }

    @Override
    protected void initView() {
        int title;
        int page;
        switch (getIntent().getIntExtra("loadType", 0)) {
            case 5:
                title = R.string.web_title_background;
                page = R.string.web_page_background;
                break;
            case 6:
                title = R.string.web_title_follow;
                page = R.string.web_page_follow;
                break;
            case 9:
                title = R.string.web_title_family;
                page = R.string.web_page_family;
                break;
            case 4:
            default:
                title = R.string.web_title_faq;
                page = R.string.web_page_faq;
                break;
        }
        titleName.setText(getResources().getString(title));
        WebView webView = findViewById(R.id.webView);
        webView.loadDataWithBaseURL(null, getResources().getString(page), "text/html", "utf-8", null);
    }
}
