/*
 * Wraps a list of TpoSpeakBean entries as the data payload of a BaseBean subtype; getData returns
 * the stored list itself, which is null until setData runs.
 */
package com.velvora.toelfzj.Models;

import java.util.List;

/**
 * tpo口语返回信息
 */
public class TpoSpeakResponse extends BaseBean {

    private static final long serialVersionUID = -86707535012562503L;

    private List<TpoSpeakBean> data;

    public List<TpoSpeakBean> getData() {
        return data;
    }

    public void setData(List<TpoSpeakBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TpoSpeakResponse [data=" + data + "]";
    }

}
