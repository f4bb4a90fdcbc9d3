/*
 * Binds each Alarm in mList to an item_alarm row. The icon comes from AlarmUtil by type, the label
 * from the caller's typeNames indexed by type, the time is shown as zero-padded hours and minutes,
 * and the switch image follows isOpen. The long press and the switch tap share
 * onCustomClickListener, so the listener tells them apart by the view it receives.
 */
package com.valvavia.android.ui.device.adapter;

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
import com.valvavia.android.model.bean.Alarm;
import com.valvavia.android.util.AlarmUtil;

import java.util.List;
import java.util.Locale;

/**
 * The watch's alarms: type icon and name, time and switch. A tap on the row goes to
 * OnItemClickListener (edit), a long press to OnCustomClickListener with the row (delete), a tap on
 * the switch to OnCustomClickListener with the switch (switch on or off).
 */
public class AlarmListAdapter extends BaseAdapter<Alarm, AlarmListAdapter.ViewHolder> {
    /**
     * Indexed by Alarm.type. It may have fewer entries than there are type values, which is why
     * onBindViewHolder checks the bounds.
     */
    private final String[] typeNames;

    public AlarmListAdapter(Context context, List<Alarm> list, String[] typeNames) {
        super(context, list);
        this.typeNames = typeNames;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_alarm, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Alarm alarm = mList.get(position);
        holder.ivIcon.setImageResource(AlarmUtil.setAlarmIcon(alarm.type));
        // A type outside 0 to length-1 shows an empty label instead of throwing. For example, type
        // 4 with four names falls outside the range.
        holder.tvType.setText(alarm.type >= 0 && alarm.type < typeNames.length ? typeNames[alarm.type] : "");
        // Locale.ROOT keeps the digits plain whatever the device language; for example, hour 7 and
        // minute 5 show as 07:05.
        holder.tvTime.setText(String.format(Locale.ROOT, "%02d:%02d", alarm.hour, alarm.minute));
        holder.ivSwitch.setImageResource(alarm.isOpen ? R.mipmap.toggle_on : R.mipmap.toggle_off);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read when the tap happens, not when the row was bound, so it
                // stays correct after rows above are added or removed. During a layout change it
                // can be NO_POSITION (-1).
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (onCustomClickListener != null) {
                onCustomClickListener.onCustomClick(v, holder.getAdapterPosition());
            }
            // Returning true consumes the long press, so a normal click does not fire as well when
            // the finger lifts.
            return true;
        });
        // The view passed here is ivSwitch, while a long press passes itemView; this difference is
        // the only way the shared listener can tell switch toggles from delete requests.
        holder.ivSwitch.setOnClickListener(v -> {
            if (onCustomClickListener != null) {
                onCustomClickListener.onCustomClick(v, holder.getAdapterPosition());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvType;
        final TextView tvTime;
        final ImageView ivSwitch;

        ViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.ivAlarmIcon);
            tvType = view.findViewById(R.id.tvAlarmType);
            tvTime = view.findViewById(R.id.tvAlarmTime);
            ivSwitch = view.findViewById(R.id.ivAlarmSwitch);
        }
    }
}
