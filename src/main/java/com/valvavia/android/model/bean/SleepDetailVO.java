package com.valvavia.android.model.bean;

import com.valvavia.android.greendao.bean.HealthSleep;
import com.valvavia.android.greendao.bean.HealthSleepItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What the sleep detail screen shows for one span: the axis labels, the summary (mainVO), the day
 * or bucket records, the slots of a night and the weeks with their days.
 */
public class SleepDetailVO {
    public List<String> dates = new ArrayList<>();
    public MainVO mainVO;
    public List<HealthSleep> sleepList;
    public List<HealthSleepItem> sleepItemList = new ArrayList<>();
    public List<WeekSleep> weekSleeps;

    /**
     * The summary of the shown span.
     */
    public static class MainVO {
        public HealthSleep healthSleep = new HealthSleep();
    }

    /**
     * One week of the week list: its label, the average sleep and the days with a record.
     */
    public static class WeekSleep {
        public String label;
        public String avgTime;
        public List<DaySleep> daySleeps = new ArrayList<>();

        @Override
        public String toString() {
            return "WeekSleep{label=" + label + ", avgTime=" + avgTime + ", days=" + daySleeps.size() + "}";
        }
    }

    /**
     * One day of the week list: the day label, the sleep time text and the record time.
     */
    public static class DaySleep {
        public String day;
        public String time;
        public long date;
    }
}
