/*
 * Lists guardian invitations with the inviter's name and avatar, and reports taps on accept or
 * decline to one listener set by setCustomClickListener. Both buttons share that listener, so the
 * receiver tells them apart by the clicked view's id and finds the invitation by position.
 */
package com.valvavia.android.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseAdapter;
import com.valvavia.android.model.bean.InvitedBean;
import com.valvavia.android.util.ImageLoader;

import java.util.List;

/**
 * Invitations to be a guardian of another family, each with accept (inviterYes) and decline
 * (inviterNo), which go to the custom click listener.
 */
public class InvitedGuarDianAdapter extends BaseAdapter<InvitedBean, InvitedGuarDianAdapter.ViewHolder> {

    public InvitedGuarDianAdapter(Context context, List<InvitedBean> list) {
        super(context, list);
    }

    public void setCustomClickListener(OnCustomClickListener listener) {
        setOnCustomClickListener(listener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_invited, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The name is placed into the invite_guardian_from string, and the avatar shows
        // default_header while loading and on error.
        InvitedBean invited = mList.get(position);
        holder.tvName.setText(mContext.getString(R.string.invite_guardian_from, invited.getName()));
        new ImageLoader().setError(R.mipmap.default_header).setPlaceholder(R.mipmap.default_header)
                .loadPortrait(mContext, holder.ivHeader, invited.getHeaderUrl());
        // One listener per bind serves both buttons; the position is read at click time rather
        // than bind time, so it follows rows that moved after binding.
        View.OnClickListener listener = v -> {
            if (onCustomClickListener != null) {
                onCustomClickListener.onCustomClick(v, holder.getAdapterPosition());
            }
        };
        holder.inviterYes.setOnClickListener(listener);
        holder.inviterNo.setOnClickListener(listener);
    }

    /**
     * Holds the four views looked up once per inflated row, so each later bind reuses them without
     * new lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivHeader;
        final TextView tvName;
        final View inviterYes;
        final View inviterNo;

        ViewHolder(View itemView) {
            super(itemView);
            ivHeader = itemView.findViewById(R.id.ivHeader);
            tvName = itemView.findViewById(R.id.tvName);
            inviterYes = itemView.findViewById(R.id.inviterYes);
            inviterNo = itemView.findViewById(R.id.inviterNo);
        }
    }
}
