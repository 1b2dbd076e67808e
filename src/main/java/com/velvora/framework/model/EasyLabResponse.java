/*
 * BaseResponse subtype exposing EasyLabData through the data field and getData.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class EasyLabResponse extends BaseResponse {
    public EasyLabData data;

    public EasyLabData getData() {
        return data;
    }
}
