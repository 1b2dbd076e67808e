/*
 * Immutable object carrying one login boolean set at construction.
 */
package com.velvora.framework.event;

public class LoginStateEvent {
    public final boolean login;

    public LoginStateEvent(boolean login) {
        this.login = login;
    }

}
