package com.valvavia.android.ui.device.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One drink of a day of drinking water.
 */
@Entity
public class DrinkWaterDayItem {

    @Id(autoincrement = true)
    private Long id;

    @Generated(hash = -237627738)
    public DrinkWaterDayItem(Long id) {
        this.id = id;
    }

    @Generated(hash = 590330193)
    public DrinkWaterDayItem() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
