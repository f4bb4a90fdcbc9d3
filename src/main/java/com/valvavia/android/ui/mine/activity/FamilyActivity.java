/*
 * Hosts FragmentFamily and FragmentFollow in one container and switches between them by hiding one
 * and showing the other, so both keep their state when the tab changes. The follow list is
 * refreshed in two ways: when its tab is selected and when the activity restarts.
 */
package com.valvavia.android.ui.mine.activity;

import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.ui.mine.fragment.FragmentFamily;
import com.valvavia.android.ui.mine.fragment.FragmentFollow;

/**
 * 健康家庭: two tabs, the family (its guardians and members, FragmentFamily) and the users followed
 * (FragmentFollow). The followed list is reloaded when its tab is shown and whenever the screen
 * comes back.
 */
public class FamilyActivity extends BaseActivity {
    private FragmentFamily fragmentFamily;
    private FragmentFollow fragmentFollow;

    @Override
    protected int getContentView() {
        return R.layout.activity_family;
    }

    @Override
    protected void initView() {
        titleName.setText(R.string.family_title);
        fragmentFamily = new FragmentFamily();
        fragmentFollow = new FragmentFollow();
        // commitNow attaches both fragments before initView returns, with the follow tab hidden,
        // so the tab listener and onRestart always find them added.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.familyContainer, fragmentFamily)
                .add(R.id.familyContainer, fragmentFollow)
                .hide(fragmentFollow)
                .commitNow();
        RadioGroup familyTabs = findViewById(R.id.familyTabs);
        familyTabs.setOnCheckedChangeListener((group, checkedId) -> {
            // Any checked id other than rbFollow shows the family tab.
            Fragment show = checkedId == R.id.rbFollow ? fragmentFollow : fragmentFamily;
            Fragment hide = show == fragmentFollow ? fragmentFamily : fragmentFollow;
            getSupportFragmentManager().beginTransaction().hide(hide).show(show).commit();
            if (show == fragmentFollow) {
                fragmentFollow.updateList();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Skipped while the follow fragment has no view yet.
        if (fragmentFollow.getView() != null) {
            fragmentFollow.updateList();
        }
    }
}
