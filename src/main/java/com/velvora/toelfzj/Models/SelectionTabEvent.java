/*
 * Carries one public int index, which is zero when built with the empty constructor.
 */
package com.velvora.toelfzj.Models;

public class SelectionTabEvent {
    public int index;

    public SelectionTabEvent() {
    }

    public SelectionTabEvent(int index) {
        this.index = index;
    }

}
