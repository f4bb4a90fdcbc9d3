package com.valvavia.android.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * An ECG measurement record.
 */
@Entity
public class EcgRecordInfo {

    @Id(autoincrement = true)
    private Long id;

    @Generated(hash = -1540840130)
    public EcgRecordInfo(Long id) {
        this.id = id;
    }

    @Generated(hash = -304505879)
    public EcgRecordInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
