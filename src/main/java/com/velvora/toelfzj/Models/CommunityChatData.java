/*
 * One page of chat messages: a list of CommunityChatBean plus the total page count as a string
 * named totle_page.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class CommunityChatData implements Serializable {

    /**
     * Held as text, so a pager must parse it before comparing it with a page index.
     */
    private String totle_page;
    private List<CommunityChatBean> list;

    public String getTotle_page() {
        return totle_page;
    }

    public void setTotle_page(String totle_page) {
        this.totle_page = totle_page;
    }

    public List<CommunityChatBean> getList() {
        return list;
    }

    public void setList(List<CommunityChatBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "CommunityChatData [totle_page=" + totle_page + ", list=" + list + "]";
    }
}
