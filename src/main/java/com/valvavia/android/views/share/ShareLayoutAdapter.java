/*
 * Binds each ShareItem in the base adapter's list to an R.layout.item_share row. It sets the icon
 * and the name, plus a click handler that passes the row's current adapter position to
 * onItemClickListener when one is set.
 */
package com.valvavia.android.views.share;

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

import java.util.List;

/**
 * The share menu's grid: each platform's icon above its name; a tap reports the position to the
 * item click listener.
 */
public class ShareLayoutAdapter extends BaseAdapter<ShareItem, ShareLayoutAdapter.ViewHolder> {

    public ShareLayoutAdapter(Context context, List<ShareItem> list) {
        super(context, list);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_share, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ShareItem item = mList.get(position);
        holder.ivIcon.setImageResource(item.getIconRes());
        holder.tvName.setText(item.getName());
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at click time, so it stays correct if items move after
                // binding.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder and reused each time it is bound again.
            ivIcon = itemView.findViewById(R.id.ivShareIcon);
            tvName = itemView.findViewById(R.id.tvShareName);
        }
    }
}
