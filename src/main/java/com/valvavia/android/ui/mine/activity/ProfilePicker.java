/*
 * Shared profile editing: showTexts renders a UserBean into row texts, and each pick method opens
 * a dialog, writes the chosen value into the bean and then runs the caller's done callback, which
 * is where saving happens. Metric and imperial fields are kept side by side, so a pick in one unit
 * also sets the other, and kg normalises weights stored ten times larger. pickImage starts the
 * system chooser, and imageFile copies the returned Uri to the cache for upload.
 */
package com.valvavia.android.ui.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.util.DialogHelperNew;
import com.valvavia.android.util.UnitUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;

/**
 * The profile rows shared by MineInfoActivity and AddMemberActivity: each picker sets the field
 * on the bean through DialogHelperNew's wheels, refreshes the row's text and then runs done.
 * Heights and weights follow the app's unit (AppApplication.isDistUnitKm).
 */
class ProfilePicker {
    /** Request code of the image chooser. */
    static final int REQUEST_IMAGE = 301;

    static void showTexts(Activity activity, UserBean user, TextView tvUserName, TextView tvSex, TextView tvBirthday, TextView tvHeight, TextView tvWeight) {
        tvUserName.setText(TextUtils.isEmpty(user.getUserName()) ? activity.getString(R.string.nosetting) : user.getUserName());
        // Gender 1 selects entry 1 of unit_sex; any other value, 0 included, shows entry 0.
        tvSex.setText(activity.getResources().getStringArray(R.array.unit_sex)[user.getGender() == 1 ? 1 : 0]);
        // A year of 0 means no birthday is set; otherwise month and day are zero-padded, so month
        // 3 and day 7 print as 03 and 07.
        tvBirthday.setText(user.getYear() == 0 ? activity.getString(R.string.nosetting)
                : String.format(Locale.ENGLISH, "%d-%02d-%02d", user.getYear(), user.getMonth(), user.getDay()));
        if (AppApplication.getInstance().isDistUnitKm()) {
            tvHeight.setText(user.getHeight() + "CM");
            tvWeight.setText((int) kg(user) + "KG");
        } else {
            // Imperial height is kept in whole inches and split here: 66 gives 66 / 12 = 5 feet
            // and 66 % 12 = 6 inches.
            tvHeight.setText(user.getHeightLb() / 12 + activity.getString(R.string.unit_feet) + user.getHeightLb() % 12 + activity.getString(R.string.unit_inch));
            tvWeight.setText(Math.round(UnitUtil.kg2lb(kg(user))) + activity.getString(R.string.unit_lbs));
        }
    }

    /** The weight in kg: the bean may hold it times ten, as the server sends it. */
    static float kg(UserBean user) {
        // Values above 301 are divided by ten: 650 gives 65.0 kg, while 70 stays 70.0.
        return user.getWeight() > 301 ? user.getWeight() / 10f : user.getWeight();
    }

    static void pickName(Activity activity, UserBean user, Runnable done) {
        EditText input = new EditText(activity);
        input.setSingleLine();
        input.setText(user.getUserName());
        new AlertDialog.Builder(activity)
                .setTitle(R.string.input_name)
                .setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.dialog_sure, (dialog, which) -> {
                    String name = input.getText().toString().trim();
                    // An empty or whitespace-only name is dropped without calling done, so the old
                    // name stays.
                    if (!TextUtils.isEmpty(name)) {
                        user.setUserName(name);
                        done.run();
                    }
                }).show();
    }

    static void pickSex(Activity activity, UserBean user, Runnable done) {
        DialogHelperNew.showWheelSexDialog(activity, user.getGender(), (index, b, c) -> {
            user.setGender(index);
            done.run();
        });
    }

    static void pickBirthday(Activity activity, UserBean user, Runnable done) {
        // With no birthday set, the wheel opens at a fixed default instead of year 0.
        int[] birthday = user.getYear() == 0 ? new int[]{1990, 1, 1} : new int[]{user.getYear(), user.getMonth(), user.getDay()};
        DialogHelperNew.showWheelBirthDayDialog(activity, birthday, (year, month, day) -> {
            user.setYear(year);
            user.setMonth(month);
            user.setDay(day);
            user.setBirthday(String.format(Locale.ENGLISH, "%d-%02d-%02d", year, month, day));
            Calendar now = Calendar.getInstance();
            // Age is the year difference, minus one when this year's birthday is still ahead.
            // Calendar.MONTH is zero-based, hence the +1 before comparing with the 1-based month;
            // for someone born in June, in March 3 < 6, so one year is taken off.
            int age = now.get(Calendar.YEAR) - year;
            if (now.get(Calendar.MONTH) + 1 < month || (now.get(Calendar.MONTH) + 1 == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
                age--;
            }
            user.setAge(age);
            done.run();
        });
    }

    static void pickHeight(Activity activity, UserBean user, Runnable done) {
        if (AppApplication.getInstance().isDistUnitKm()) {
            DialogHelperNew.showWheelHeightDialog(activity, user.getHeight(), (cm, b, c) -> {
                user.setHeight(cm);
                user.setHeightLb(UnitUtil.cm2inchs(cm));
                done.run();
            });
        } else {
            DialogHelperNew.showWheelHeightMileDialog(activity, user.getHeightLb(), (ft, in, c) -> {
                // The feet wheel starts at 1'.
                int heightLb = (ft + 1) * 12 + in;
                // A wheel index of 4 feet and 6 inches gives (4 + 1) × 12 + 6 = 66 inches, and the
                // metric height is derived from that.
                user.setHeightLb(heightLb);
                user.setHeight(UnitUtil.inch2cm(heightLb));
                done.run();
            });
        }
    }

    static void pickWeight(Activity activity, UserBean user, Runnable done) {
        boolean metric = AppApplication.getInstance().isDistUnitKm();
        // The wheel opens at the current weight in the active unit: whole kg, or lb rounded to the
        // nearest pound.
        int value = metric ? (int) kg(user) : Math.round(UnitUtil.kg2lb(kg(user)));
        DialogHelperNew.showWheelWeightDialog(activity, value, (weight, b, c) -> {
            if (metric) {
                // Metric picks set kg and derive lb, and imperial picks set lb and derive kg, so
                // both fields stay in step whichever unit is shown.
                user.setWeight(weight);
                user.setWeightLb(UnitUtil.kg2lb(weight));
            } else {
                user.setWeightLb(weight);
                user.setWeight(UnitUtil.lb2kg(weight));
            }
            done.run();
        });
    }

    /** Opens the image chooser; the pick comes back to onActivityResult with REQUEST_IMAGE. */
    static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    /** Copies the picked image into the cache, for upload; null when it cannot be read. */
    static File imageFile(Activity activity, Uri uri) {
        // Each pick overwrites the same cache file, header.jpg, so only the latest image is kept.
        File file = new File(activity.getCacheDir(), "header.jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }
}
