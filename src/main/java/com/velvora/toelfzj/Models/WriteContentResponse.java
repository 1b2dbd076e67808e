/*
 * Response wrapper whose data is a list of WriteContentBean.
 */
package com.velvora.toelfzj.Models;

import java.util.List;

public class WriteContentResponse extends BaseBean {

    public List<WriteContentBean> data;
}
