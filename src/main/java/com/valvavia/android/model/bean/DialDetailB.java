package com.valvavia.android.model.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A dial template from the dial center (server id, the watch's custom id, preview, file and
 * chosen background); the one last sent to the watch is stored.
 */
@Entity
public class DialDetailB {

    @Id(autoincrement = true)
    private Long dbId;

    private int id;

    private int customId;

    private int type;

    private String picUrl;

    private String fileUrl;

    private String bgUrl;

    @Generated(hash = -82009722)
    public DialDetailB(Long dbId, int id, int customId, int type, String picUrl, String fileUrl, String bgUrl) {
        this.dbId = dbId;
        this.id = id;
        this.customId = customId;
        this.type = type;
        this.picUrl = picUrl;
        this.fileUrl = fileUrl;
        this.bgUrl = bgUrl;
    }

    @Generated(hash = -31139550)
    public DialDetailB() {
    }

    public Long getDbId() {
        return this.dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCustomId() {
        return this.customId;
    }

    public void setCustomId(int customId) {
        this.customId = customId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getFileUrl() {
        return this.fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getBgUrl() {
        return this.bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

}
