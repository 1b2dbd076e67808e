/*
 * Carries one seat as three strings set in the constructor and only read afterwards, since there
 * are no setters; Serializable lets it be stored or passed whole.
 */
package com.velvora.toelfzj.db.bean;

import java.io.Serializable;

/**
 * One subscribed seat: a province in an exam month (YYYY-MM).
 */
public class SeatBean implements Serializable {

	private String province;
	private String exam_month;
	private String province_code;

	public SeatBean(String province, String exam_month, String province_code) {
		this.province = province;
		this.exam_month = exam_month;
		this.province_code = province_code;
	}

	public String getProvince() {
		return province;
	}

	public String getExam_month() {
		return exam_month;
	}

	public String getProvince_code() {
		return province_code;
	}
}
