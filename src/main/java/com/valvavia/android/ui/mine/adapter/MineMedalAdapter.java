/*
 * Fills medal cells with an image chosen by whether each medal is achieved, and sends each cell
 * tap, with its position, to the base adapter's item click listener.
 */
package com.valvavia.android.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseAdapter;
import com.valvavia.android.ui.mine.bean.MedalData;

import java.util.List;

/**
 * Medal images: an achieved medal lit, the others with their unachieved image. A tap goes to the
 * item click listener.
 */
public class MineMedalAdapter extends BaseAdapter<MedalData, MineMedalAdapter.ViewHolder> {

    public MineMedalAdapter(Context context, List<MedalData> list) {
        super(context, list);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mine_medal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MedalData medal = mList.get(position);
        // Achieved medals use their achieved drawable id and the others their unachieved one; both
        // ids come from the MedalData row.
        holder.imgMedal.setImageResource(medal.isAchieve() ? medal.getMedleAchieveRes() : medal.getMedleUnachieveRes());
        // The whole cell is the tap target; the position is read at click time, and nothing
        // happens while no item listener is set.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgMedal;

        ViewHolder(View itemView) {
            super(itemView);
            imgMedal = itemView.findViewById(R.id.imgMedal);
        }
    }
}
