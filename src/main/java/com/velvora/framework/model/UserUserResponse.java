/*
 * A BaseResponse whose data is one UserUserData.
 */
package com.velvora.framework.model;

import com.velvora.baselib.core.base.BaseResponse;

public class UserUserResponse extends BaseResponse {
    public UserUserData data;
}
