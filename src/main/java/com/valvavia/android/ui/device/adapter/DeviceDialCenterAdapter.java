/*
 * Shows dial previews of the device tab, each as two stacked images of equal size: the background
 * below and the overlay above. Both are set once per holder to 80 dp wide, with a height scaled to
 * the dial's width:height ratio. Binding takes the background from its URL through ImageLoader, or
 * else from a non-zero resource id. The overlay is loaded from its URL or cleared. A tap reports
 * the holder's current position to BaseAdapter's item listener.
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
import com.valvavia.android.ui.device.bean.DeviceDialCenter;
import com.valvavia.android.util.ImageLoader;
import com.valvavia.android.util.ScreenUtil;

import java.util.List;

/**
 * Dial previews of the device tab: each a background (URL or bundled image) with the overlay
 * image over it, shown at the dial's width:height ratio.
 */
public class DeviceDialCenterAdapter extends BaseAdapter<DeviceDialCenter, DeviceDialCenterAdapter.ViewHolder> {
    private static final int ITEM_WIDTH_DP = 80;
    private final int dialWidth;
    private final int dialHeight;
    private final ImageLoader imageLoader = new ImageLoader().setPlaceholder(R.drawable.placeholder).setError(R.drawable.placeholder);

    public DeviceDialCenterAdapter(Context context, List<DeviceDialCenter> list, int dialWidth, int dialHeight) {
        super(context, list);
        this.dialWidth = dialWidth;
        this.dialHeight = dialHeight;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_device_dial_center, parent, false);
        int width = ScreenUtil.dp2px(ITEM_WIDTH_DP, mContext);
        // Integer arithmetic, multiplying first; for example, a 240 px width with a 240x280 dial
        // gives 280 px. dialWidth must not be 0.
        int height = width * dialHeight / dialWidth;
        // Both images get the same size so the overlay sits exactly over the background.
        for (View image : new View[]{view.findViewById(R.id.ivBackground), view.findViewById(R.id.ivImage)}) {
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.width = width;
            params.height = height;
            image.setLayoutParams(params);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DeviceDialCenter item = mList.get(position);
        // When an item has both a URL and a resource id, the URL is used.
        if (item.getBackgroundUrl() != null) {
            imageLoader.loadRectImage(mContext, holder.ivBackground, item.getBackgroundUrl());
        } else if (item.getBackgroundId() != 0) {
            holder.ivBackground.setImageResource(item.getBackgroundId());
        }
        if (item.getImageUrl() != null) {
            imageLoader.loadRectImage(mContext, holder.ivImage, item.getImageUrl());
        } else {
            // Holders are recycled, so an item without an overlay URL must clear the image;
            // otherwise the previous row's overlay would still show.
            holder.ivImage.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // getAdapterPosition() is read when the tap happens, so the index matches the
                // current list even if rows have moved since binding.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivBackground;
        final ImageView ivImage;

        ViewHolder(View view) {
            super(view);
            ivBackground = view.findViewById(R.id.ivBackground);
            ivImage = view.findViewById(R.id.ivImage);
        }
    }
}
