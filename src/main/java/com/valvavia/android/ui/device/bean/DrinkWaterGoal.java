package com.valvavia.android.ui.device.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * The drinking-water goal.
 */
@Entity
public class DrinkWaterGoal {

    @Id(autoincrement = true)
    private Long id;

    @Generated(hash = -1270371832)
    public DrinkWaterGoal(Long id) {
        this.id = id;
    }

    @Generated(hash = -1470704717)
    public DrinkWaterGoal() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
