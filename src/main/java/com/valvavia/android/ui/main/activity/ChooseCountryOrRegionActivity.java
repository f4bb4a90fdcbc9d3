/*
 * Lists country names from a string array and, when one is tapped, returns that entry's code and
 * name to the caller with result code 203 and closes.
 */
package com.valvavia.android.ui.main.activity;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseActivity;

/**
 * 选择国家或地区: returns the chosen country's code ("code") and name ("name") with result 203.
 */
public class ChooseCountryOrRegionActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_choose_country;
    }

    @Override
    protected void initView() {
        titleName.setText(R.string.choose_country);
        String[] names = getResources().getStringArray(R.array.country_names);
        String[] codes = getResources().getStringArray(R.array.country_codes);
        ListView lvCountry = findViewById(R.id.lvCountry);
        // Rows follow the order of country_names, so a row's position is its index into both
        // arrays.
        lvCountry.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvCountry.setOnItemClickListener((parent, view, position, id) -> {
            // codes[position] relies on country_codes matching country_names entry for entry. The
            // caller reads the extras "code" and "name" when it gets result 203.
            setResult(203, new Intent().putExtra("code", codes[position]).putExtra("name", names[position]));
            finish();
        });
    }
}
