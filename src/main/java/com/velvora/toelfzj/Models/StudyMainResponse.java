/*
 * Extends BaseBean with one StudyData payload, read and written through getData and setData. The
 * payload stays null until set.
 */
package com.velvora.toelfzj.Models;

public class StudyMainResponse extends BaseBean{

	private static final long serialVersionUID = -4462361573028301342L;
	
	private StudyData data;

	public StudyData getData() {
		return data;
	}

	public void setData(StudyData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "PostDetailResponse [data=" + data + "]";
	}
}
