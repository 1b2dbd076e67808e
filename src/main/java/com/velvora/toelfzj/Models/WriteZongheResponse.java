/*
 * Response wrapper extending the base library's BaseResponse, not BaseBean.
 */
package com.velvora.toelfzj.Models;

import com.velvora.baselib.core.base.BaseResponse;

import java.util.List;

public class WriteZongheResponse extends BaseResponse {

    public List<WriteZongheBean> data;
}
