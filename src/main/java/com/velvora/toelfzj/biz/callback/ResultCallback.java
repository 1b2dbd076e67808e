/*
 * Declares two callbacks: one receives a list of string results and the other signals completion.
 */
package com.velvora.toelfzj.biz.callback;

import java.util.ArrayList;

/**
 * @description 通用结果回调接口
 */
public interface ResultCallback {
    void onDataLoaded(ArrayList<String> results);
    void onDone();
}
