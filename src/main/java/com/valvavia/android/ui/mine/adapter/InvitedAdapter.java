package com.valvavia.android.ui.mine.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.valvavia.android.R;
import com.valvavia.android.model.bean.InvitedBean;

/**
 * Requests of other users to follow the user, each with accept (inviterYes) and decline
 * (inviterNo), which go to the item child click listener.
 */
public class InvitedAdapter extends BGARecyclerViewAdapter<InvitedBean> {
    public InvitedAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_invited);
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.inviterYes);
        helper.setItemChildClickListener(R.id.inviterNo);
    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, InvitedBean model) {
        helper.setText(R.id.tvName, mContext.getString(R.string.follow_request_from, model.getName()));
    }
}
