package com.valvavia.android.greendao.helper;

import android.content.Context;

import com.valvavia.android.greendao.gen.DaoMaster;
import com.valvavia.android.greendao.gen.MedalDataDao;
import com.valvavia.android.ui.mine.bean.MedalData;

import org.greenrobot.greendao.database.Database;

/**
 * Opens a user's database; a schema change drops the tables and creates them anew. A new
 * database gets the medals the user can earn, none earned yet: ids 0-4 steps in a day, 5-6 days
 * in a row, 7-14 steps in all, 15-25 walking, 26-41 running, 42-46 riding (MainFragmentNew's
 * checkMedal holds their thresholds); each has the strings medal_title_&lt;id&gt; and
 * medal_tips_&lt;id&gt;.
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {
    private static final int MEDAL_COUNT = 47;
    private final Context context;

    public DbOpenHelper(Context context, String name) {
        super(context, name);
        this.context = context;
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        MedalDataDao medalDataDao = new DaoMaster(db).newSession().getMedalDataDao();
        for (int id = 0; id < MEDAL_COUNT; id++) {
            String kind = id < 5 ? "day_steps" : id < 7 ? "streak" : id < 15 ? "total_steps" : id < 26 ? "walk" : id < 42 ? "run" : "ride";
            medalDataDao.insert(new MedalData(id, false, 0, resource("medal_" + kind + "_on", "mipmap"),
                    resource("medal_" + kind + "_off", "mipmap"), resource("medal_title_" + id, "string"),
                    resource("medal_tips_" + id, "string")));
        }
    }

    private int resource(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
