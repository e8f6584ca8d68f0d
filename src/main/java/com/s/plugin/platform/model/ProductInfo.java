/*
 * Amount and product name of the latest order, kept as the game's strings.
 */
package com.s.plugin.platform.model;

public class ProductInfo {

    public String amount;
    public String productName;
}
