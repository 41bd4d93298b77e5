/*
 * Event holding the integer user id supplied when it is built.
 */
package com.tordero.shop.common.event;

public class LoginEvent {
    public int userId;

    public LoginEvent(int userId) {
        this.userId = userId;
    }
}
