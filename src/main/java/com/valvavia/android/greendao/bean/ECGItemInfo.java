package com.valvavia.android.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A piece of an ECG measurement.
 */
@Entity
public class ECGItemInfo {

    @Id(autoincrement = true)
    private Long id;

    @Generated(hash = -578122304)
    public ECGItemInfo(Long id) {
        this.id = id;
    }

    @Generated(hash = 1960704875)
    public ECGItemInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
