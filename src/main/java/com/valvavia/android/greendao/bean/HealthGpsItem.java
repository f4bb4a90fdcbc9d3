package com.valvavia.android.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A GPS point of a sport activity.
 */
@Entity
public class HealthGpsItem {

    @Id(autoincrement = true)
    private Long id;

    @Generated(hash = -357256361)
    public HealthGpsItem(Long id) {
        this.id = id;
    }

    @Generated(hash = -1907123838)
    public HealthGpsItem() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
