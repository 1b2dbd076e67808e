/*
 * Serializable holder of seven public fields with no accessors; is_new is an int and the rest are
 * strings.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class GreRankingBean implements Serializable{
	public String base_type;
	public String display_name;
	public int is_new;
	public String practice_count;
	public String predict_id;
	public String predict_name;
	public String publish_date;
}
