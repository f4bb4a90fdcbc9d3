/*
 * Loads the logged-in profile's first SOS contact into the name and phone fields. On save it
 * builds a new SOS list and sends a copy of the profile carrying that list through
 * SosPresenter.updateUser. Only in updateSuccess is the list written into the profile held by
 * AppApplication and the "had_set" pref stored. The list is kept in sosList between the two steps,
 * so save() must run before updateSuccess can apply anything. On failure the shown profile stays
 * as it was.
 */
package com.valvavia.android.ui.main.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseMvpActivity;
import com.valvavia.android.model.bean.SosInfo;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.persenter.mine.SosContract;
import com.valvavia.android.persenter.mine.SosPresenter;
import com.valvavia.android.util.GsonUtil;
import com.valvavia.android.util.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 紧急电话: sets the emergency (SOS) contact, the first of the profile's SOS list, which the watch's
 * SOS call dials. It is saved with the profile on the server; once saved, the pref
 * "had_set"="had_set" marks the emergency phone as set.
 */
public class SetPhoneWenActivity extends BaseMvpActivity<SosPresenter> implements SosContract.View {
    private EditText etSosName;
    private EditText etSosPhone;
    private UserBean userBean;
    /**
     * Built by each save() and read by updateSuccess; null until the first save.
     */
    private List<SosInfo> sosList;

    @Override
    protected int getContentView() {
        return R.layout.activity_set_phone_wen;
    }

    @Override
    protected void initView() {
        titleName.setText(R.string.sos_title);
        etSosName = findViewById(R.id.etSosName);
        etSosPhone = findViewById(R.id.etSosPhone);
        userBean = AppApplication.getInstance().getUserBean();
        // With no profile or an empty SOS list, both fields start blank.
        List<SosInfo> saved = userBean == null ? null : userBean.getSos();
        if (saved != null && !saved.isEmpty()) {
            etSosName.setText(saved.get(0).getName());
            etSosPhone.setText(saved.get(0).getPhoneNum());
        }
        findViewById(R.id.btnSosSave).setOnClickListener(v -> save());
    }

    private void save() {
        String phone = etSosPhone.getText().toString().trim();
        // Only the phone number is required; an empty name is saved as an empty string.
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.sos_phone_empty));
            return;
        }
        // Without a profile there is nothing to update, so the tap does nothing and shows no
        // message.
        if (userBean == null) {
            return;
        }
        SosInfo sosInfo = new SosInfo();
        sosInfo.setName(etSosName.getText().toString().trim());
        sosInfo.setPhoneNum(phone);
        // Entry 0 is replaced and the remaining entries keep their order: saved [A, B, C] edited
        // to X gives [X, B, C], and saved [A] or none gives [X].
        sosList = new ArrayList<>();
        sosList.add(sosInfo);
        List<SosInfo> saved = userBean.getSos();
        if (saved != null && saved.size() > 1) {
            sosList.addAll(saved.subList(1, saved.size()));
        }
        showLoadingFalse();
        // The copy, not userBean, goes to the server, so a failed update leaves the in-memory
        // profile untouched.
        mPresenter.updateUser(copyWithSos(userBean, sosList));
    }

    /** The profile as it will be saved, so the shown one changes only once the server took it. */
    private static UserBean copyWithSos(UserBean user, List<SosInfo> sos) {
        UserBean copy = GsonUtil.fromJson(GsonUtil.toJson(user), UserBean.class);
        copy.setSos(sos);
        return copy;
    }

    @Override
    public void updateSuccess() {
        hideLoading();
        // Applies sosList to whatever profile AppApplication holds at this moment and stores it
        // back, so the profile changes only after the server accepted it.
        UserBean current = AppApplication.getInstance().getUserBean();
        if (current != null) {
            current.setSos(sosList);
            AppApplication.getInstance().setUserBean(current);
        }
        SharePreferenceUtils.putString(this, "had_set", "had_set");
        showToast(getString(R.string.sos_saved));
        finish();
    }

    @Override
    public void updateFaild() {
        hideLoading();
        showToast(getString(R.string.sos_save_failed));
    }
}
