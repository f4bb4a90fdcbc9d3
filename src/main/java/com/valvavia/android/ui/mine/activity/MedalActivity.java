/*
 * Reads the locally stored medals twice. The first query finds the most recently achieved medal,
 * which fills the header or is swapped for the empty note. The second reads the full list, which
 * fills a three-column grid. Both queries run in initView, and a tap on a grid cell passes that
 * medal's id to the detail screen as "medalId".
 */
package com.valvavia.android.ui.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.greendao.gen.MedalDataDao;
import com.valvavia.android.ui.mine.adapter.MineMedalAdapter;
import com.valvavia.android.ui.mine.bean.MedalData;
import com.valvavia.android.util.DateUtil;
import com.valvavia.android.util.IntentUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的勋章: the latest medal achieved (or a note that none is yet) above every medal, the achieved
 * ones lit. A medal opens MedalDetailActivity.
 */
public class MedalActivity extends BaseActivity {
    @BindView(R.id.layoutAchieve)
    LinearLayout layoutAchieve;
    @BindView(R.id.layoutUnachieve)
    LinearLayout layoutUnachieve;
    @BindView(R.id.imgMedal)
    ImageView imgMedal;
    @BindView(R.id.txtMedalName)
    TextView txtMedalName;
    @BindView(R.id.txtMedalAchieveTime)
    TextView txtMedalAchieveTime;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mNestedScrollView)
    NestedScrollView mNestedScrollView;

    @Override
    protected int getContentView() {
        return R.layout.activity_medal;
    }

    @Override
    protected void initView() {
        titleName.setText(R.string.my_medal);
        MedalDataDao dao = AppApplication.getInstance().getDaoSession().getMedalDataDao();
        // Filters to achieved medals, sorts them newest first by achieve time and keeps one row,
        // so the list holds zero or one element.
        List<MedalData> latest = dao.queryBuilder().where(MedalDataDao.Properties.Achieve.eq(true))
                .orderDesc(MedalDataDao.Properties.MedalAchieveTime).limit(1).list();
        if (latest.isEmpty()) {
            layoutAchieve.setVisibility(View.GONE);
            layoutUnachieve.setVisibility(View.VISIBLE);
        } else {
            MedalData medal = latest.get(0);
            layoutAchieve.setVisibility(View.VISIBLE);
            layoutUnachieve.setVisibility(View.GONE);
            imgMedal.setImageResource(medal.getMedleAchieveRes());
            txtMedalName.setText(getString(medal.getMedalTitle()));
            // The achieve time is read as epoch milliseconds and shown as year-month-day only,
            // followed by two spaces and the medal_get text.
            txtMedalAchieveTime.setText(DateUtil.format(new SimpleDateFormat("yyyy-MM-dd"), new Date(medal.getMedalAchieveTime()))
                    + "  " + getString(R.string.medal_get));
        }
        // Ordered by id, so the grid keeps a fixed order whatever has been achieved; this same
        // list backs both the adapter and the click handler, so positions line up.
        List<MedalData> all = dao.queryBuilder().orderAsc(MedalDataDao.Properties.Id).list();
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // With nested scrolling off, a fling in the grid moves the enclosing NestedScrollView,
        // header included.
        mRecyclerView.setNestedScrollingEnabled(false);
        MineMedalAdapter adapter = new MineMedalAdapter(this, all);
        adapter.setOnItemClickListener((v, position) -> {
            Bundle bundle = new Bundle();
            bundle.putLong("medalId", all.get(position).getId());
            IntentUtil.goToActivity(this, MedalDetailActivity.class, bundle);
        });
        mRecyclerView.setAdapter(adapter);
    }
}
