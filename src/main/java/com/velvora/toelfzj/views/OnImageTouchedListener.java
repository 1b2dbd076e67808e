package com.velvora.toelfzj.views;

/**
 * 图片点击回调
 */
public interface OnImageTouchedListener {
    /**
     * 图片点击处理
     */
    void onImageTouched();
}
