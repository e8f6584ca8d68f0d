/*
 * Holds the game's order id from the latest pay, for the success report.
 */
package com.s.plugin.platform.model;

public class PayOrder {

    public String orderId;

    public PayOrder(String orderId) {
        this.orderId = orderId;
    }
}
