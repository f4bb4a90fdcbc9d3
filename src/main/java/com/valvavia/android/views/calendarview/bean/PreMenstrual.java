package com.valvavia.android.views.calendarview.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * The women-health settings; the women-health tile opens its set-up screen until one
 * is stored.
 */
@Entity
public class PreMenstrual {

    @Id(autoincrement = true)
    private Long id;

    @Generated(hash = -618662792)
    public PreMenstrual(Long id) {
        this.id = id;
    }

    @Generated(hash = 529147427)
    public PreMenstrual() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
