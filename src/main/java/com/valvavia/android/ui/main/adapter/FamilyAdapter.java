/*
 * Binds each FamilyBean from the list kept by BaseAdapter to an item_family row. The row shows the
 * name, or the "not set" string when the name is empty, and the portrait from the header URL, with
 * the default header image as both placeholder and error image. A tap goes to onItemClickListener
 * along with the holder's position at the moment of the click.
 */
package com.valvavia.android.ui.main.adapter;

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
import com.valvavia.android.base.BaseAdapter;
import com.valvavia.android.model.bean.FamilyBean;
import com.valvavia.android.util.ImageLoader;

import java.util.List;

/**
 * The users the user follows; a tap goes to the item click listener.
 */
public class FamilyAdapter extends BaseAdapter<FamilyBean, FamilyAdapter.ViewHolder> {

    public FamilyAdapter(Context context, List<FamilyBean> list) {
        super(context, list);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_family, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FamilyBean family = mList.get(position);
        // TextUtils.isEmpty treats both null and "" as missing.
        holder.tvName.setText(TextUtils.isEmpty(family.getName()) ? mContext.getString(R.string.nosetting) : family.getName());
        new ImageLoader().setError(R.mipmap.default_header).setPlaceholder(R.mipmap.default_header)
                .loadPortrait(mContext, holder.ivHeader, family.getHeaderUrl());
        // The listener is checked and the position read when the tap happens, not at bind time.
        // That keeps the index right after items move; after a removal it can be
        // RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Holds the portrait and name views, looked up once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivHeader;
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivHeader = itemView.findViewById(R.id.ivHeader);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
