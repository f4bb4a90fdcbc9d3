package com.valvavia.android.model.bean;

/**
 * A firmware update offered for the bound watch, stored as JSON by SPHelper: the server's newest
 * firmware for the watch's product (its version and file), and whether it is offered (newer than
 * the watch's) and forced.
 */
public class DeviceUpdate {
    private String version;
    private String fileUrl;
    private boolean update;
    private boolean forceUpdate;

    public String getVersion() {
        return version;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
