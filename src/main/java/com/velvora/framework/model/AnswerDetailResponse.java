/*
 * BaseResponse subtype with one AnswerDetailData in its data field.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class AnswerDetailResponse extends BaseResponse {
    public AnswerDetailData data;
}
