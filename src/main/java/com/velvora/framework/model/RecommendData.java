/*
 * Groups the recommendation page's sections, each parsed into the same RecommendBanner type.
 */
package com.velvora.framework.model;

public class RecommendData {

    public RecommendBanner slide_ad;
    public RecommendBanner good_lesson;
    public RecommendBanner editor_selected;
    public RecommendBanner live_forecast;
    public RecommendBanner the_master_recommend;
    public RecommendBanner banner;
}
