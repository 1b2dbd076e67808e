/*
 * BaseBean subclass exposing its InvitationData payload as the public field data.
 */
package com.velvora.toelfzj.Models;

public class InvitationResponse extends BaseBean {

	public InvitationData data;
	
}
