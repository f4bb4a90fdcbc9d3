/*
 * Collects feedback text and an optional contact, checks only the text, and hands both to the
 * presenter; the presenter's success callback thanks the user and closes the screen.
 */
package com.valvavia.android.ui.mine.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseMvpActivity;
import com.valvavia.android.persenter.mine.FeedBackContract;
import com.valvavia.android.persenter.mine.FeedBackPresenter;

/**
 * 意见反馈: the feedback text and a way to reach the user, sent through FeedBackPresenter.
 */
public class FeedbackActivity extends BaseMvpActivity<FeedBackPresenter> implements FeedBackContract.View {
    private EditText etContent;
    private EditText etContact;

    @Override
    protected int getContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        titleName.setText(R.string.feedback_title);
        etContent = findViewById(R.id.etContent);
        etContact = findViewById(R.id.etContact);
        findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            String content = etContent.getText().toString().trim();
            // Input that is only whitespace trims to empty and stops here with a hint, so the
            // presenter never receives blank feedback.
            if (TextUtils.isEmpty(content)) {
                showToast(getString(R.string.feedback_empty));
                return;
            }
            // The contact is trimmed but not checked, so an empty string is sent when it is left
            // blank.
            mPresenter.uploadFeedbackInfo(content, etContact.getText().toString().trim());
        });
    }

    @Override
    public void requestSuccess() {
        showToast(getString(R.string.feedback_success));
        finish();
    }

    @Override
    public void requestFaild() {
    }
}
