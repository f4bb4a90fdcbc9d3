package com.valvavia.android.model.bean;

/**
 * An app event on EventBus, told apart by its type.
 */
public class BaseMessage {
    private int type;
    private Object data;

    public BaseMessage() {
    }

    public BaseMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** What the event carries, if anything. */
    public Object getData() {
        return data;
    }
}
