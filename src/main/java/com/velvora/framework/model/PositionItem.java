/*
 * One position entry of RecommendBanner: display texts, course details in item_data and live
 * status in position_data. In position_data, latest_live_timestamp is a long while
 * latest_live_time is a string.
 */
package com.velvora.framework.model;

public class PositionItem {
    public String id;
    public String title;
    public String img_url;
    public String label;
    public ItemData item_data;
    public PositionData position_data;

    public static class PositionData {
        public String is_live;
        public String latest_live_time;
        public long latest_live_timestamp;
    }
}
