/*
 * Shows DialDetailB templates as images that are 70 dp wide, with a height scaled to the dial's
 * width:height ratio, and frames the template at selectPosition. The size is set once per holder
 * in onCreateViewHolder, so dialWidth and dialHeight apply for the adapter's whole life. Binding
 * only loads the picture and sets or clears the frame.
 */
package com.valvavia.android.ui.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseAdapter;
import com.valvavia.android.model.bean.DialDetailB;
import com.valvavia.android.util.ImageLoader;
import com.valvavia.android.util.ScreenUtil;

import java.util.List;

/**
 * The custom-dial templates in a row, at the dial's width:height ratio; the chosen one is framed.
 */
public class CustomAdapter extends BaseAdapter<DialDetailB, CustomAdapter.ViewHolder> {
    private static final int ITEM_WIDTH_DP = 70;
    private final int dialWidth;
    private final int dialHeight;
    /**
     * Starts at 0, so the first template is framed until setSelectPosition is called.
     */
    private int selectPosition;
    private final ImageLoader imageLoader = new ImageLoader().setPlaceholder(R.drawable.placeholder).setError(R.drawable.placeholder);

    public CustomAdapter(Context context, List<DialDetailB> list, int dialWidth, int dialHeight) {
        super(context, list);
        this.dialWidth = dialWidth;
        this.dialHeight = dialHeight;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Every row is redrawn so the previously framed row loses its frame as well.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_custom_dial, parent, false);
        ImageView image = view.findViewById(R.id.ivDial);
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = ScreenUtil.dp2px(ITEM_WIDTH_DP, mContext);
        // Multiplying before dividing keeps integer precision; for example, a 210 px width with a
        // 240x280 dial gives 210*280/240 = 245 px. dialWidth must not be 0, or the division throws
        // ArithmeticException.
        params.height = params.width * dialHeight / dialWidth;
        image.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        imageLoader.loadRectImage(mContext, holder.ivDial, mList.get(position).getPicUrl());
        // Resource 0 removes the background, which recycled holders need so that an old frame does
        // not stay on an unselected row.
        holder.itemView.setBackgroundResource(position == selectPosition ? R.drawable.dial_select_bg : 0);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivDial;

        ViewHolder(View view) {
            super(view);
            ivDial = view.findViewById(R.id.ivDial);
        }
    }
}
