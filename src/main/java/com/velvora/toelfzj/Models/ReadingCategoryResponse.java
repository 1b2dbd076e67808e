/*
 * Extends BaseBean with a public is_success string and a public list of ReadingCategoryBean
 * entries.
 */
package com.velvora.toelfzj.Models;

import com.velvora.toelfzj.db.bean.ReadingCategoryBean;

import java.util.List;

public class ReadingCategoryResponse extends BaseBean {

	private static final long serialVersionUID = 6436416808844644157L;
	public String is_success;
	public List<ReadingCategoryBean> data;
	
}
