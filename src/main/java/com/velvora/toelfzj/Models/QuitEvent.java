/*
 * Carries one success flag that is fixed at construction, since there is no setter; the empty
 * constructor leaves it false.
 */
package com.velvora.toelfzj.Models;

public class QuitEvent {
    private boolean isSuccess;

    public QuitEvent() {
        super();
    }

    public QuitEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

}
