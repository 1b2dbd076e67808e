/*
 * BaseResponse subtype carrying a list of CouponBean entries in data.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;
import java.util.List;

public class CouponResponse extends BaseResponse {
    public List<CouponBean> data;
}
