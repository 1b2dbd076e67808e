/*
 * One entry of a masters tab: a label and the teacher in item_data. MasterListCallback parses
 * lists of these.
 */
package com.velvora.framework.model;

public class TheMasterBean {
    public String label;
    public TheMasterItemData item_data;

    public String getLabel() {
        return label;
    }

    public TheMasterItemData getItem_data() {
        return item_data;
    }
}
