/*
 * One course category entry: id, name, English name and image url, all as strings.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

/*
*课程类别
*/
public class ClassifyBean implements Serializable{
	private static final long serialVersionUID = -1457870918683949472L;
	
	public String id;
	public String name;
	public String name_en;
	public String img_url;

}
