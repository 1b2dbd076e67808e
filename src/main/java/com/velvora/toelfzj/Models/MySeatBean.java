/*
 * Groups a name with a list of SeatBean entries. Both are public fields that are read and written
 * directly.
 */
package com.velvora.toelfzj.Models;

import com.velvora.toelfzj.db.bean.SeatBean;
import java.io.Serializable;
import java.util.List;

public class MySeatBean implements Serializable {

	public String name;
	public List<SeatBean> mlist;
}
