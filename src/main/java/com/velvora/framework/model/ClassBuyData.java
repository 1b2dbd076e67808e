/*
 * Holds one is_buy integer as a public, mutable field.
 */
package com.velvora.framework.model;

public class ClassBuyData {
    public int is_buy;
}
