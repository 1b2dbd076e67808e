/*
 * Category list response: BaseBean fields plus the three-group ClassifyData payload.
 */
package com.velvora.toelfzj.Models;

/*
 * 课程列表相应
 */
public class ClassifyResponse extends BaseBean{

	private static final long serialVersionUID = 5682209349067799865L;
	
	public ClassifyData data;
}
