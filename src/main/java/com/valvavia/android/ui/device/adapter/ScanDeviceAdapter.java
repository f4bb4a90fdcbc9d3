package com.valvavia.android.ui.device.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseAdapter;
import com.valvavia.android.model.bean.BLEDevice;

import java.util.List;

/**
 * The watches found by the bind screen's scan: name and address per row; the row being connected
 * says so. A tap goes to the screen's OnItemClickListener.
 */
public class ScanDeviceAdapter extends BaseAdapter<BLEDevice, ScanDeviceAdapter.ViewHolder> {
    /** The row being connected, -1 for none. */
    private int connectingPosition = -1;

    public ScanDeviceAdapter(Context context, List<BLEDevice> list) {
        super(context, list);
    }

    /** Marks the row at position as being connected; -1 clears the mark. */
    public void connecting(int position) {
        connectingPosition = position;
        notifyDataSetChanged();
    }

    /** Shows list; from only tells in the log which step of the screen asked. */
    public void setData(List<BLEDevice> list, int from) {
        Log.d("ScanDeviceAdapter", "setData from " + from + ": " + (list == null ? 0 : list.size()));
        setList(list);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_scan_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BLEDevice device = mList.get(position);
        holder.tvName.setText(device.mDeviceName);
        holder.tvMac.setText(device.mDeviceAddress);
        holder.tvConnecting.setVisibility(position == connectingPosition ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvMac;
        final TextView tvConnecting;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvMac = itemView.findViewById(R.id.tvMac);
            tvConnecting = itemView.findViewById(R.id.tvConnecting);
        }
    }
}
