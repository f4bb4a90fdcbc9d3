package com.valvavia.android.model.bean;

/**
 * A country or region as the app passes it in the event 1016.
 */
public class CountryBean {
    private String name;

    public CountryBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
