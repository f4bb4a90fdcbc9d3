/*
 * Shows guardians or members with name and avatar, and marks the row whose userId equals the app's
 * current user. Taps on the row or its menu go to one OnStatusClickListener, which receives the
 * view, its current position and the bean at that position. The receiver tells the two tap targets
 * apart by view id.
 */
package com.valvavia.android.ui.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseAdapter;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.util.ImageLoader;

import java.util.List;

/**
 * Guardians or members of the family. The row of the user the app is showing is marked current.
 * Tapping the row (layoutItem) or its menu (ivSet) goes to the status click listener.
 */
public class MemberAdapter extends BaseAdapter<UserBean, MemberAdapter.ViewHolder> {
    /**
     * Set through setmClickListener; while it is null, taps do nothing.
     */
    private OnStatusClickListener mClickListener;

    public interface OnStatusClickListener {
        /**
         * view is either layoutItem or ivSet, so one callback handles both tap targets.
         */
        void onStatusClick(View view, int position, UserBean userBean);
    }

    public MemberAdapter(Context context, List<UserBean> list) {
        super(context, list);
    }

    public void setmClickListener(OnStatusClickListener listener) {
        mClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserBean user = mList.get(position);
        // An empty or null name shows the not-set text.
        holder.tvName.setText(TextUtils.isEmpty(user.getUserName()) ? mContext.getString(R.string.nosetting) : user.getUserName());
        new ImageLoader().setError(R.mipmap.default_header).setPlaceholder(R.mipmap.default_header)
                .loadPortrait(mContext, holder.ivHeader, user.getHeaderUrl());
        // A null userId is never current; otherwise the ids are compared with equals, so a
        // different object with the same id still counts as current.
        boolean current = user.getUserId() != null && user.getUserId().equals(AppApplication.getInstance().getUserBean().getUserId());
        holder.tvCurrent.setVisibility(current ? View.VISIBLE : View.GONE);
        View.OnClickListener listener = v -> {
            if (mClickListener != null) {
                // The position is taken at click time and the bean looked up again from mList, so
                // the callback gets what the list holds now, not what was bound.
                int at = holder.getAdapterPosition();
                mClickListener.onStatusClick(v, at, mList.get(at));
            }
        };
        holder.layoutItem.setOnClickListener(listener);
        holder.ivSet.setOnClickListener(listener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View layoutItem;
        final ImageView ivHeader;
        final TextView tvName;
        final TextView tvCurrent;
        final View ivSet;

        ViewHolder(View itemView) {
            super(itemView);
            layoutItem = itemView.findViewById(R.id.layoutItem);
            ivHeader = itemView.findViewById(R.id.ivHeader);
            tvName = itemView.findViewById(R.id.tvName);
            tvCurrent = itemView.findViewById(R.id.tvCurrent);
            ivSet = itemView.findViewById(R.id.ivSet);
        }
    }
}
