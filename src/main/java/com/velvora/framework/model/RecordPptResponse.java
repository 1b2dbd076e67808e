/*
 * A BaseResponse whose data is one RecordPptData.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class RecordPptResponse extends BaseResponse {
    public RecordPptData data;
}
