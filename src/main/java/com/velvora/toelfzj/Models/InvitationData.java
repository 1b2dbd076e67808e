/*
 * Plain public-field holder that is not Serializable; is_part is an int that defaults to 0.
 */
package com.velvora.toelfzj.Models;

public class InvitationData {

	public String invitation_id;
	
	public String invitation_img;
	
	public String invitation_name;
	
	public int is_part;
	
	public String teacher_weichat;
}
