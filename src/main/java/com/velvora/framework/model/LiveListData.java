/*
 * Holds the live list block of a response as a single banner.
 */
package com.velvora.framework.model;

public class LiveListData {
    public RecommendBanner live_list;
}
