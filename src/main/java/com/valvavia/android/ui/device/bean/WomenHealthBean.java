package com.valvavia.android.ui.device.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A day of the women-health calendar.
 */
@Entity
public class WomenHealthBean {

    @Id(autoincrement = true)
    private Long id;

    @Generated(hash = -1216567424)
    public WomenHealthBean(Long id) {
        this.id = id;
    }

    @Generated(hash = 503592235)
    public WomenHealthBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
