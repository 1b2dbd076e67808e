/*
 * Carries complete and total as public strings. The two-argument constructor sets both, and the
 * empty one leaves them null.
 */
package com.velvora.toelfzj.Models;

public class RyyHomeWordEvent {
    public String complete;
    public String total;

    public RyyHomeWordEvent() {
    }

    public RyyHomeWordEvent(String complete, String total) {
        this.complete = complete;
        this.total = total;
    }
}
