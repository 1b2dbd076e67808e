/*
 * Holds the list of MoreSelectBean entries; the getter returns that same list object, not a copy.
 */
package com.velvora.framework.model;

import java.util.List;

public class MoreSelectData {
    public List<MoreSelectBean> position_items;

    public List<MoreSelectBean> getPosition_items() {
        return position_items;
    }
}
