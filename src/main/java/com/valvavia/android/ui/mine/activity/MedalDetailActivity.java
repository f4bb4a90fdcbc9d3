/*
 * Shows one medal. It reads a medal id from the launching intent and loads the matching MedalData
 * row through the greenDAO session. It then fills the date, image, title and tips from that row.
 * The four views are injected through Butter Knife bindings, and initView reads all of them.
 */
package com.valvavia.android.ui.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.greendao.gen.MedalDataDao;
import com.valvavia.android.ui.mine.bean.MedalData;
import com.valvavia.android.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MedalDetailActivity extends BaseActivity {
    @BindView(R.id.txtMedalAchieveTime)
    TextView txtMedalAchieveTime;
    @BindView(R.id.imgMedal)
    ImageView imgMedal;
    @BindView(R.id.txtMedalTitle)
    TextView txtMedalTitle;
    @BindView(R.id.txtMedalTips)
    TextView txtMedalTips;
    @Override
    protected int getContentView() {
        return R.layout.activity_medal_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        bgView.setVisibility(View.GONE);
        titleName.setText(getResources().getString(R.string.medal_detail));
        // getExtras() must not be null here. A missing medalId falls back to 0, and unique() picks
        // the single row whose Id equals it.
        long medalId = getIntent().getExtras().getLong("medalId",0L);
        MedalData data = AppApplication.getInstance().getDaoSession().getMedalDataDao().queryBuilder()
                .where(MedalDataDao.Properties.Id.eq(medalId)).unique();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        // The date text is set for every medal, achieved or not, and only its visibility changes
        // below. INVISIBLE rather than GONE keeps its space in the layout, so the rest of the
        // screen does not shift.
        txtMedalAchieveTime.setText(DateUtil.format(df,new Date(data.getMedalAchieveTime()))
                +"  "+getResources().getString(R.string.medal_get));
        if (data.isAchieve()) {
            txtMedalAchieveTime.setVisibility(View.VISIBLE);
            imgMedal.setImageResource(data.getMedleAchieveRes());
        }else{
            txtMedalAchieveTime.setVisibility(View.INVISIBLE);
            imgMedal.setImageResource(data.getMedleUnachieveRes());
        }
        // Title and tips are stored as string resource ids, so they are resolved in the current
        // locale each time the screen opens.
        txtMedalTitle.setText(getResources().getString(data.getMedalTitle()));
        txtMedalTips.setText(getResources().getString(data.getMedalTips()));
    }


}
