/*
 * Pairs a BaseBean base with one UpdateData payload, and prints only that payload in toString.
 */
package com.velvora.toelfzj.Models;

/**
 * 检查更新的信息
 */
public class UpdateResponse extends BaseBean {

    private static final long serialVersionUID = -2471017684192567602L;

    private UpdateData data;

    public UpdateData getData() {
        return data;
    }

    public void setData(UpdateData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UpdateResponse [data=" + data + "]";
    }

}
