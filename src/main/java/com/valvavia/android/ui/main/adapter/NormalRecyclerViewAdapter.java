/*
 * Binds each MainMenuBean to a main-screen menu row. The name and icon are always set, and the
 * bean's type picks which data text views show and what they hold. Types fall into four layouts:
 * one value with unit, a label plus two values with units, two values with units, or no values.
 * The row layout is item_main_fragment, which is handed to the BGA base adapter together with the
 * RecyclerView.
 */
package com.valvavia.android.ui.main.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.valvavia.android.R;
import com.valvavia.android.ui.main.bean.MainMenuBean;

/**
 * 主页adapter
 *
 */
public class NormalRecyclerViewAdapter extends BGARecyclerViewAdapter<MainMenuBean> {
    public NormalRecyclerViewAdapter(RecyclerView recyclerview) {
        super(recyclerview, R.layout.item_main_fragment);
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {

    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, MainMenuBean model) {
        helper.setText(R.id.tvMenu, model.name);
        helper.setImageResource(R.id.ivMenu, model.res);
        // Every listed branch sets the visibility of all five data views, so a recycled row never
        // keeps views left over from another type. A type outside these cases leaves all five as
        // the previous binding left them.
        switch (model.type) {
            case 1:
            case 3:
            case 8:
            case 9:
            case 11:
            case 13://1项数据
                // tvData0 carries the label and shows only for type 2.
                helper.setVisibility(R.id.tvData0, View.GONE);
                helper.setVisibility(R.id.tvData1, View.VISIBLE);
                helper.setVisibility(R.id.tvUnit1, View.VISIBLE);

                helper.setVisibility(R.id.tvData2, View.GONE);
                helper.setVisibility(R.id.tvUnit2, View.GONE);

                helper.setText(R.id.tvData1, model.data1);
                helper.setText(R.id.tvUnit1, model.unit1);
                break;
            case 2: //3项数据
                helper.setVisibility(R.id.tvData0, View.VISIBLE);
                helper.setVisibility(R.id.tvData1, View.VISIBLE);
                helper.setVisibility(R.id.tvUnit1, View.VISIBLE);

                helper.setVisibility(R.id.tvData2, View.VISIBLE);
                helper.setVisibility(R.id.tvUnit2, View.VISIBLE);

                helper.setText(R.id.tvData0, model.label);
                helper.setText(R.id.tvData1, model.data1);
                helper.setText(R.id.tvUnit1, model.unit1);

                helper.setText(R.id.tvData2, model.data2);
                helper.setText(R.id.tvUnit2, model.unit2);
                break;
            // Unlike type 2, the label view is hidden here and model.label is never read.
            case 4: //2项数据
                helper.setVisibility(R.id.tvData0, View.GONE);
                helper.setVisibility(R.id.tvData1, View.VISIBLE);
                helper.setVisibility(R.id.tvUnit1, View.VISIBLE);

                helper.setVisibility(R.id.tvData2, View.VISIBLE);
                helper.setVisibility(R.id.tvUnit2, View.VISIBLE);

                helper.setText(R.id.tvData1, model.data1);
                helper.setText(R.id.tvUnit1, model.unit1);

                helper.setText(R.id.tvData2, model.data2);
                helper.setText(R.id.tvUnit2, model.unit2);
                break;
            //0项数据，在布局中控制，inVisible
            case 5:
            case 6:
            case 7:
            case 10:
            case 12:
            case 14:
                // INVISIBLE rather than GONE keeps the space of the data views in the row layout,
                // so these rows keep the same arrangement as rows that show data.
                helper.setVisibility(R.id.tvData0, View.INVISIBLE);

                helper.setVisibility(R.id.tvData1, View.INVISIBLE);
                helper.setVisibility(R.id.tvUnit1, View.INVISIBLE);

                helper.setVisibility(R.id.tvData2, View.INVISIBLE);
                helper.setVisibility(R.id.tvUnit2, View.INVISIBLE);
                break;
        }
    }
}
