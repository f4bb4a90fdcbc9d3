/*
 * Feeds an ExpandableListView of weight records grouped by month: each WeightRecordShowList is a
 * group, and its record infos are the ChildEntity rows. Group rows show the month name and average
 * weight. Child rows show the time, the weight as a large number with a smaller unit, and a swipe
 * layout that reveals a delete area; weights use kg or lb according to the app-wide unit setting.
 * At most one row is tracked as swiped open through its group and child position, and the tracked
 * row is closed when another opens. A delete tap clears that tracking and passes the row to the
 * registered OnSwipeChildClickListener.
 */
package com.valvavia.android.ui.main.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.ui.main.bean.ChildEntity;
import com.valvavia.android.ui.main.bean.WeightData;
import com.valvavia.android.ui.main.bean.WeightRecordShowList;
import com.valvavia.android.util.DateUtil;
import com.valvavia.android.util.NumUtil;
import com.valvavia.android.util.UnitUtil;
import com.valvavia.android.views.SwipeDragLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @Description: WeightRecordAdapter
 */
public class WeightRecordAdapter extends BaseExpandableListAdapter {
    private List<WeightRecordShowList> showList = new ArrayList<>();
    private Context context;

    //记录上一次打开的月份
    private int currentGroupPosition = -1;
    //记录上一次打开月份下的位置
    private int currentChildPosition = -1;
    /**
     * Receives delete taps; while it is null, tapping delete does nothing at all.
     */
    private OnSwipeChildClickListener mOnSwipeChildClickListener;

    public WeightRecordAdapter(Context context, List<WeightRecordShowList> showList) {
        this.context = context;
        this.showList = showList;
    }

    /**
     * The open-row tracking is reset before notifyDataSetChanged, so no later swipe callback looks
     * up a record by positions from the previous list.
     */
    public void setDate(List<WeightRecordShowList> showList){
        this.showList = showList;
        // Positions of the old list mean nothing in the new one.
        currentGroupPosition = -1;
        currentChildPosition = -1;
        notifyDataSetChanged();
    }
    @Override
    public int getGroupCount() {
        return showList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose record list is null counts as empty instead of throwing.
        if (showList.get(groupPosition).getRecordInfos() == null){
            return 0;
        }else {
            return showList.get(groupPosition).getRecordInfos().size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return showList.get(groupPosition);
    }

    @Override
    public ChildEntity getChild(int groupPosition, int childPosition) {
        // Casts each record info to ChildEntity; getChildView renders the result only when it is
        // non-null.
        return (ChildEntity)showList.get(groupPosition).getRecordInfos().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so a child id is unique only within its group. The
        // delete callback therefore receives getCombinedChildId to tell rows apart.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder pHolder;
        // Inflates expand_title only when no recycled view is offered. Otherwise the holder stored
        // in the view's tag supplies the three views without another lookup.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.expand_title,null);
            pHolder = new ParentViewHolder();
            pHolder.monthName = convertView.findViewById(R.id.monthName);
            pHolder.expanIcon = convertView.findViewById(R.id.expanIcon);
            pHolder.tvAvgWeight = convertView.findViewById(R.id.tvAvgWeight);
            convertView.setTag(pHolder);
        }else {
            pHolder = (ParentViewHolder)convertView.getTag();
        }

        if (isExpanded){
            pHolder.expanIcon.setImageResource(R.mipmap.arrow_down_gray);
        }else {
            pHolder.expanIcon.setImageResource(R.mipmap.arrow_up_gray);
        }
        // In kg mode the average is printed as is, or divided by ten when its pound conversion
        // exceeds 301, followed by " KG" after the avg_day text. For example, an average of 725
        // whose pound value passes 301 is formatted from 72.5.
        if (AppApplication.getInstance().isDistUnitKm()){
            if (UnitUtil.kg2lb(showList.get(groupPosition).getAvgWeight()) > 301){
                pHolder.tvAvgWeight.setText(context.getResources().getString(R.string.avg_day)
                        + NumUtil.float2String(showList.get(groupPosition).getAvgWeight() / 10.0F,1)
                        +" KG");
            }else {
                pHolder.tvAvgWeight.setText(context.getResources().getString(R.string.avg_day)
                        + NumUtil.float2String(showList.get(groupPosition).getAvgWeight(),1)
                        +" KG");
            }

        }else {
            // In lb mode the average goes through kg2lb and is followed by a space and the
            // unit_lbs text. When the converted value exceeds 440, the kg value is divided by ten
            // before it is converted.
            if (UnitUtil.kg2lb(showList.get(groupPosition).getAvgWeight()) > 440) {
                pHolder.tvAvgWeight.setText(context.getResources().getString(R.string.avg_day)
                        + NumUtil.float2String(UnitUtil.kg2lb(showList.get(groupPosition).getAvgWeight() / 10.0F), 1)
                        + " " + context.getResources().getString(R.string.unit_lbs));
            } else {
                pHolder.tvAvgWeight.setText(context.getResources().getString(R.string.avg_day)
                        + NumUtil.float2String(UnitUtil.kg2lb(showList.get(groupPosition).getAvgWeight()), 1)
                        + " " + context.getResources().getString(R.string.unit_lbs));
            }
        }

        pHolder.monthName.setText(showList.get(groupPosition).getDateMonth());
        TextPaint tp = pHolder.monthName.getPaint();
        tp.setFakeBoldText(true);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        final ChildViewHolder cHolder;
        // Inflates item_weight_record on first use and caches its six views in a ChildViewHolder
        // kept in the tag. Recycled views reuse that holder.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_weight_record,null);
            cHolder = new ChildViewHolder();
            cHolder.tvWeightTime = convertView.findViewById(R.id.tvWeightTime);
            cHolder.weightTotal = convertView.findViewById(R.id.weightTotal);
            cHolder.swipeLayout = convertView.findViewById(R.id.sample);
            cHolder.layout_delete = convertView.findViewById(R.id.layout_delete);
            cHolder.line = convertView.findViewById(R.id.line);
            cHolder.line2 = convertView.findViewById(R.id.line2);
            convertView.setTag(cHolder);

        }else {
            cHolder = (ChildViewHolder)convertView.getTag();
        }
        final  ChildEntity child = getChild(groupPosition,childPosition);
        //子条目数据填充
        if (child != null){
            render(cHolder,child,groupPosition,childPosition,convertView,parent);
        }

        //如果该月最后一个item，则底部显示占满的白条
        if (isLastChild){
            cHolder.line.setVisibility(View.GONE);
            cHolder.line2.setVisibility(View.VISIBLE);
        }else {
            cHolder.line.setVisibility(View.VISIBLE);
            cHolder.line2.setVisibility(View.GONE);
        }
        TextPaint tp = cHolder.weightTotal.getPaint();
        tp.setFakeBoldText(true);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    /**
     * 初始化Item并设置相关的属性
     */
    private void render(final ChildViewHolder viewHolder, final ChildEntity bean, final int groupPosition, final int childPosition, final View convertView, final ViewGroup parent){
        // Links the record to the holder that now shows it, so onOpened can later reach a tracked
        // record's swipe layout through getViewHolder and close it.
        bean.setViewHolder(viewHolder);
        // The row's one listener acts on the record and position bound last.
        boolean firstBind = viewHolder.bean == null;
        // The single swipe listener reads these three holder fields when an event fires, so they
        // always describe the latest bind.
        viewHolder.bean = bean;
        viewHolder.groupPosition = groupPosition;
        viewHolder.childPosition = childPosition;
        // Restores the open state stored on the record, so a recycled holder shows this record's
        // state and not the state of the record it showed before.
        if (bean.isOpen){
            viewHolder.swipeLayout.smoothOpen(false);
        }else {
            viewHolder.swipeLayout.smoothClose(false);
        }
        // The listener is added only on the holder's first bind. Adding it on every bind would
        // stack several listeners on a recycled swipe layout, and each event would then run more
        // than once.
        if (firstBind) viewHolder.swipeLayout.addListener(new SwipeDragLayout.SwipeListener() {
            @Override
            public void onClosed(SwipeDragLayout view) {
                // Clearing the tracked position, when it is this row's, means the next row to open
                // has nothing to close.
                if (currentGroupPosition == viewHolder.groupPosition && currentChildPosition == viewHolder.childPosition) {
                    currentGroupPosition = -1;
                    currentChildPosition = -1;
                }
                viewHolder.bean.isOpen = false;
            }

            @Override
            public void onUpdate(SwipeDragLayout view, float fraction) {
            }

            @Override
            public void onOpened(SwipeDragLayout view) {
                // A value of -1 means no row is tracked. Otherwise the tracked record's swipe
                // layout is closed and its flag cleared before this row becomes the tracked one.
                // For example, with group 0 child 2 open, opening group 1 child 0 closes 0/2 and
                // then tracks 1/0.
                if (currentGroupPosition != -1){
                    ChildEntity openBean = getChild(currentGroupPosition,currentChildPosition);
                    openBean.getViewHolder().swipeLayout.smoothClose(true);
                    openBean.isOpen = false;
                }
               currentGroupPosition = viewHolder.groupPosition;
                currentChildPosition = viewHolder.childPosition;
                viewHolder.bean.isOpen = true;
            }

            @Override
            public void onStartOpen(SwipeDragLayout view) {
            }

            @Override
            public void onStartClose(SwipeDragLayout view) {
            }

            @Override
            public void onCancel(SwipeDragLayout view) {
            }

            @Override
            public void onClick(SwipeDragLayout view) {
            }
        });
        WeightData weightData = bean.getWeightData();
        // In 24-hour mode the record's prepared month-day and hour-minute strings are joined by
        // two spaces. Otherwise the timestamp is formatted with a 12-hour pattern and an AM or PM
        // suffix.
        if (DateFormat.is24HourFormat(context)){
            viewHolder.tvWeightTime.setText(weightData.getMongthDay()+"  " + weightData.getHoutMinter());
        }else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(weightData.getData());
            SimpleDateFormat formatAM_PM = new SimpleDateFormat("MM-dd hh:mm");
            // Calendar.AM_PM is 0 before noon. For example, 14:05 gives AM_PM 1 and hh 02, so the
            // text ends in "02:05  PM".
            if (calendar.get(Calendar.AM_PM) == 0){
                viewHolder.tvWeightTime.setText(DateUtil.format(formatAM_PM, new Date(weightData.getData()))+"  AM");
            }else {
                viewHolder.tvWeightTime.setText(DateUtil.format(formatAM_PM, new Date(weightData.getData()))+"  PM");
            }
        }
        String strWeight = "";
        // Uses the same thresholds as the group header. In kg mode the value is divided by ten
        // when its pound conversion exceeds 301. In lb mode the record's own getWeightLb value is
        // used, divided by ten when the kg value converts to more than 440.
        if (AppApplication.getInstance().isDistUnitKm()){
            if (UnitUtil.kg2lb(weightData.getWeight()) > 301){
                strWeight = NumUtil.float2String(weightData.getWeight() / 10.0F,1)
                        +" KG";

            }else {
                strWeight = NumUtil.float2String(weightData.getWeight() ,1)
                        +" KG";
            }

        }else {
            if (UnitUtil.kg2lb(weightData.getWeight()) > 440) {
                strWeight = NumUtil.float2String(weightData.getWeightLb() / 10.0F, 1)
                        + " " + context.getResources().getString(R.string.unit_lbs);
            } else {
                strWeight = NumUtil.float2String(weightData.getWeightLb(), 1)
                        + " " + context.getResources().getString(R.string.unit_lbs);

            }
        }

       // The last two characters get a 30 px span and everything before them a 60 px span. For
       // "72.5 KG" the spans cover indexes 0–5 and 5–7, so only "KG" is small.
       SpannableStringBuilder builder = new SpannableStringBuilder(strWeight);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(60);
        builder.setSpan(sizeSpan, 0, strWeight.length() - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        sizeSpan = new AbsoluteSizeSpan(30);
        builder.setSpan(sizeSpan, strWeight.length() - 2, strWeight.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/DINCondensedBold.ttf");
        viewHolder.weightTotal.setText(builder);
        // The click listener is replaced on every bind, so it always carries this bind's record
        // and positions. Before forwarding, it clears the open-row tracking and marks the record
        // closed.
        viewHolder.layout_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeChildClickListener != null){
                    currentGroupPosition = -1;
                    currentChildPosition = -1;
                    bean.isOpen = false;
                    // parent is cast to ExpandableListView, so this adapter must be attached to
                    // one; the id passed on combines the group and child positions.
                    mOnSwipeChildClickListener.onChildClick((ExpandableListView) parent,
                            convertView,
                            groupPosition,
                            childPosition,
                            getCombinedChildId(groupPosition, childPosition));
                }
            }
        });
    }
    private class ParentViewHolder{
        private TextView monthName,tvAvgWeight;
        private ImageView expanIcon;
    }

    /**
     * Besides the row's views, the holder keeps the record and positions from its latest bind,
     * which the swipe listener reads when an event fires.
     */
    public class ChildViewHolder{
        TextView tvWeightTime,weightTotal;
        SwipeDragLayout swipeLayout;
        LinearLayout layout_delete;
        View line,line2;
        ChildEntity bean;
        int groupPosition,childPosition;
    }

    /**
     * Handles a tap on a row's delete area. Its arguments mirror those of ExpandableListView's
     * child click callback.
     */
    public interface OnSwipeChildClickListener {
        boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                             int childPosition, long id);
    }

    public void setOnSwipeChildClickListener(OnSwipeChildClickListener mOnSwipeChildClickListener) {
        this.mOnSwipeChildClickListener = mOnSwipeChildClickListener;
    }


}
