/*
 * Shows stored weight records in an expandable list grouped into sections, and deletes a single
 * record on a swipe-click. initView asks the presenter for the records, and they come back through
 * returnRecordInfos. That method either shows the no-data layout or builds the adapter and
 * installs the delete handler. Each delete removes the row from the database and from the shared
 * list. Going back reports RESULT_OK if any delete happened.
 */
package com.valvavia.android.ui.main.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseMvpActivity;
import com.valvavia.android.persenter.main.WeightDetailContract;
import com.valvavia.android.persenter.main.WeightDetailPresenter;
import com.valvavia.android.ui.main.adapter.WeightRecordAdapter;
import com.valvavia.android.ui.main.bean.ChildEntity;
import com.valvavia.android.ui.main.bean.WeightData;
import com.valvavia.android.ui.main.bean.WeightRecordShowList;

import java.util.ArrayList;
import java.util.List;

public class WeightRecordActivity extends BaseMvpActivity<WeightDetailPresenter> implements WeightDetailContract.View {

    @BindView(R.id.mRecyclerView)
    ExpandableListView mRecyclerView;
    @BindView(R.id.layoutNoData)
    LinearLayout layoutNoData;

    private WeightRecordAdapter mAdapter;
    private int mParentIndex = 0;
    private int mChildIndex = 0;

    private List<WeightRecordShowList> showList = new ArrayList<>();
    /**
     * Set by the delete handler and read only in onBackPressed.
     */
    private boolean isDelete = false;//是否删除了

    @Override
    protected int getContentView() {
        return R.layout.activity_ecg_record;
    }

    @Override
    protected void initView() {
        super.initView();
        titleName.setText(getResources().getString(R.string.weigh_statistics));
        // The records arrive later through returnRecordInfos, and nothing is shown until then.
        mPresenter.getRecordInfos();
        titleName.getPaint().setFakeBoldText(true);
    }

    @Override
    public void returnRecordInfos(List<WeightRecordShowList> showList) {
        // The list is kept even when null or empty, so the delete handler and later calls work on
        // this same list.
        this.showList = showList;
        if (showList == null || showList.isEmpty()) {
            layoutNoData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            layoutNoData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter = new WeightRecordAdapter(this, WeightRecordActivity.this.showList);
            mRecyclerView.setAdapter(mAdapter);
            // Expanding group 0 is valid here because this branch runs only when there is at least
            // one section.
            mRecyclerView.expandGroup(0);  //第一个参数：指定哪一组 ,从0开始计算,进入时默认展开第0组

            mAdapter.setOnSwipeChildClickListener((parent, view, sectionPosition, childPosition, itemId) -> {//child的点击事件
                // The database row is deleted before the list entry is removed, because the entity
                // is read from that entry.
                AppApplication.getInstance().getDaoSession().getWeightDataDao()
                        .delete(((ChildEntity) this.showList.get(sectionPosition).getRecordInfos().get(childPosition)).getWeightData());
                this.showList.get(sectionPosition).getRecordInfos().remove(childPosition);
                // A section that has lost its last record is dropped too. For example, a section
                // holding one record disappears entirely after that one delete.
                if (this.showList.get(sectionPosition).getRecordInfos().size() == 0){
                    this.showList.remove(sectionPosition);
                }
                mAdapter.setDate(this.showList);
                // The last record gone, the no-data layout shows.
                if (this.showList.isEmpty()) returnRecordInfos(this.showList);
                isDelete = true;
                // Returning true marks the click as handled.
                return true;
            });

        }

    }

    @Override
    public void returnWeightList(List<WeightData> list) {

    }

    @Override
    public void onBackPressed() {
        // Without any delete, the result stays RESULT_CANCELED, the Activity default.
        if (isDelete){
            setResult(RESULT_OK);//传回页面判断
        }
        finish();
    }
}
