package com.valvavia.android.ui.main.activity;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseMvpActivity;
import com.valvavia.android.persenter.main.ScanResultContract;
import com.valvavia.android.persenter.main.ScanResultPresenter;
import com.valvavia.stub.QrCamera;

/**
 * Scans a user's QR code (their user id). The extra "type" says what for: 1 invites the user to
 * be a guardian of the family, 2 asks to follow the user.
 */
public class ScanQrCodeActivity extends BaseMvpActivity<ScanResultPresenter> implements ScanResultContract.View {
    private int type;

    @Override
    protected int getContentView() {
        return R.layout.activity_scan_qr_code;
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 1);
        titleName.setText(type == 1 ? R.string.invite_guardian : R.string.scan_follow);
        QrCamera.scan(findViewById(R.id.scanPreview), this::onCode);
    }

    private void onCode(String text) {
        int uid;
        try {
            uid = Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            showToast(getString(R.string.scan_invalid));
            return;
        }
        if (type == 1) {
            mPresenter.inviteGuardian(uid);
        } else {
            mPresenter.applyAdd(uid);
        }
    }

    @Override
    public void returnCode(int code) {
        if (code == 0) {
            showToast(getString(type == 1 ? R.string.invite_guardian_sent : R.string.scan_follow_sent));
        }
        finish();
    }
}
