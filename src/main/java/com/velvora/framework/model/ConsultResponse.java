/*
 * BaseResponse subtype exposing one ConsultData both as a field and through getData.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class ConsultResponse extends BaseResponse {
    public ConsultData data;

    public ConsultData getData() {
        return data;
    }
}
