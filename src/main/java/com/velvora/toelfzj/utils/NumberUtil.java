/*
 * Scales Math.random() into an int from 0 up to maxNumber minus one, by truncation.
 */
package com.velvora.toelfzj.utils;

/**
 * 数字处理的工具类
 */
public class NumberUtil {

    /**
     * 获取随机数
     * @param maxNumber
     * @return
     */
    public static int getPositiveRandom(int maxNumber){
        double dom = Math.random();
        return (int)(maxNumber*dom);
    }
}
