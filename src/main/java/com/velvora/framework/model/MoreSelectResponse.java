/*
 * A BaseResponse whose entries sit two levels down, at data.slide_ad_more.position_items; the
 * nested SlideAdMore class is the level in between.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class MoreSelectResponse extends BaseResponse {
    public SlideAdMore data;

    public SlideAdMore getData() {
        return data;
    }

    public static class SlideAdMore {
        public MoreSelectData slide_ad_more;

        public MoreSelectData getSlide_ad_more() {
            return slide_ad_more;
        }
    }
}
