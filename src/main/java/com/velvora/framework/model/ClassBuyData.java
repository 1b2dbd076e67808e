package com.velvora.framework.model;

public class ClassBuyData {
    public String is_buy;
}
