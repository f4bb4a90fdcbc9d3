/*
 * Carries one reply: the constructor sets message, code and data, and only getters follow, so
 * nothing here changes a reply once it is built.
 */
package com.valvavia.android.model;

/**
 * The server's reply envelope: {"code", "message", "data"}; 200 is success.
 */
public class BaseBean<T> {
    private String message;
    private int code;
    private T data;

    public BaseBean(String message, int code, T data) {
        this.message = message;
        this.code = code;
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
