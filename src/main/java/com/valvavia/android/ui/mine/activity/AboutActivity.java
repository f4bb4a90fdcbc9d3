/*
 * Shows the about screen: BaseActivity inflates the layout named by getContentView, and initView
 * sets the title and fills in the version text.
 */
package com.valvavia.android.ui.mine.activity;

import android.widget.TextView;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.util.AppUtil;

/**
 * 关于: the app's name and version.
 */
public class AboutActivity extends BaseActivity {
    @Override
    protected int getContentView() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        titleName.setText(R.string.about_title);
        TextView tvVersion = findViewById(R.id.tvVersion);
        // The installed version name fills the placeholder in the about_version string.
        tvVersion.setText(getString(R.string.about_version, AppUtil.getVersionName(this)));
    }
}
