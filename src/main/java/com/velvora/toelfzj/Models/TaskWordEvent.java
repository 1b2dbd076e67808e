/*
 * Event that says which view to show, one of the SHOW_ constants 0 to 2; the constructor does not
 * check the value.
 */
package com.velvora.toelfzj.Models;

public class TaskWordEvent {
    public static final int SHOW_WORD = 0;
    public static final int SHOW_EXPLAIN = 1;
    public static final int SHOW_GROUP = 2;


    private int showType;

    public TaskWordEvent(int show) {
        showType = show;
    }

    public int getShowType() {
        return showType;
    }
}
