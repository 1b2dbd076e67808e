/*
 * Each constant lists the parameter keys of one event. buildParams pairs the given values with
 * those keys by position into a fresh map. The result is meant to serve as the params map for
 * EventTracker.onEvent.
 */
package com.velvora.easyofflinelib.service;

import java.util.HashMap;
import java.util.Map;

/**
 * Events whose parameters the caller gives as values; each type names its parameter keys.
 */
public enum ChooseEventType {
    ALLAD_CLICKINFO("ad_id", "page_code", "position_code"),
    LISTEN_LIST_EPOCHOOSE("paragraph_id"),
    LISTEN_LIST_TPOCHOOSE("paragraph_id"),
    READ_EPOLISTCHOOSE("passage_id"),
    READ_EPOLIST_TPOLISTCHOOSE("passage_id"),
    READ_TYPELIST_CHOOSE("category_id"),
    SEAT_ADDCITY_CHOOSECITY("city_code"),
    SOCAIL_POST_CLOSE("post_id", "source_id"),
    SOCIAL_DISCOVER_HOTTAGCLICK("tag_id"),
    SOCIAL_DISCOVER_MORETAGS("tag_id"),
    SOCIAL_POSTDETAIL_COLLECTION("post_id"),
    SOCIAL_POSTDETAIL_COLLECTIONCANCEL("post_id"),
    SOCIAL_POSTDETAIL_COMMENTSEND("post_id", "reply_user_id", "reply_floor_id"),
    SOCIAL_POSTDETAIL_DELETE("post_id"),
    SOCIAL_POSTDETAIL_REPLY("post_id", "reply_user_id", "reply_floor_id"),
    SOCIAL_POSTDETAIL_REPORT("post_id"),
    SOCIAL_POSTDETAIL_SHARE("id", "channel"),
    SOCIAL_POSTDETAIL_ZAN("post_id"),
    SOCIAL_POSTDETAIL_ZANCANCEL("post_id"),
    SOCIAL_POST_SYNC("post_id", "channel"),
    SOCIAL_POST_TAGCLICK("tag_id"),
    SOCIAL_RECOMMEND_ITEMCLICK("post_id"),
    SOCIAL_TAGDETAIL_ITEMCLICK("post_id"),
    SPEAK_HISTORY_HISTORYCLICK("topic_id"),
    SPEAK_TPOHOME_CHOOSETEXT("tpo_id");

    /**
     * The varargs array from the constant's declaration, used in the order given.
     */
    private final String[] keys;

    ChooseEventType(String... keys) {
        this.keys = keys;
    }

    /** The values, in the order of this type's keys. */
    public Map<String, String> buildParams(Object... values) {
        Map<String, String> params = new HashMap<String, String>();
        // Stops at the shorter of keys and values, so extra values are dropped and missing ones
        // leave their keys out. For example, ALLAD_CLICKINFO.buildParams(5, "home") gives
        // {ad_id="5", page_code="home"}, and a null value becomes "null".
        for (int i = 0; i < keys.length && i < values.length; i++) {
            params.put(keys[i], String.valueOf(values[i]));
        }
        return params;
    }
}
