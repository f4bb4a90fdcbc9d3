package com.valvavia.android.ui.main.bean;

/**
 * A home tile as NormalRecyclerViewAdapter shows it: name, icon, how many values (type) and the
 * values with their units.
 */
public class MainMenuBean {
    public String name;
    public int res;
    public int type;
    public String label;
    public String data1;
    public String unit1;
    public String data2;
    public String unit2;
}
