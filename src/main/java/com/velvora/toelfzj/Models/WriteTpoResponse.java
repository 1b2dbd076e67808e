/*
 * Response wrapper whose data is a list of WriteTpoBean.
 */
package com.velvora.toelfzj.Models;

import java.util.List;

public class WriteTpoResponse extends BaseBean {

    public List<WriteTpoBean> data;

}
