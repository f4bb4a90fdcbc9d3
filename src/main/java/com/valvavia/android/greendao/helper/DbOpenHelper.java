package com.valvavia.android.greendao.helper;

import android.content.Context;

import com.valvavia.android.greendao.gen.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens a user's database; a schema change drops the tables and creates them anew.
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {
    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
