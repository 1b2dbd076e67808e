/*
 * Course category lists split into three groups, reading, lecture listening and conversation
 * listening, each a list of ClassifyBean.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

/*
 * 课程列表
 */
public class ClassifyData implements Serializable{

	private static final long serialVersionUID = -7835098889111593278L;

	public List<ClassifyBean> reading;
	public List<ClassifyBean> listening_lecture;
	public List<ClassifyBean> listening_conversation;
}
