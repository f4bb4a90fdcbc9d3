package com.valvavia.android.ui.main.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One tile of the home screen: its fixed id, whether it is shown, its title string and its
 * place in the grid.
 */
@Entity
public class MainMenuSet {

    @Id
    private Long id;

    private boolean isShow;

    private long time;

    private int titleRes;

    private int order;

    @Generated(hash = -1638662220)
    public MainMenuSet(Long id, boolean isShow, long time, int titleRes, int order) {
        this.id = id;
        this.isShow = isShow;
        this.time = time;
        this.titleRes = titleRes;
        this.order = order;
    }

    @Generated(hash = -858367765)
    public MainMenuSet() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getIsShow() {
        return this.isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getTitleRes() {
        return this.titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

}
