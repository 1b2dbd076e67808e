/*
 * Serializable record of one user in a zan list, with name, photo, id and certification flag, all
 * as Strings behind getters and setters.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class ZanListBean implements Serializable {
	private static final long serialVersionUID = -2569785667473450016L;

	private String nick_name;
    private String photo;
    private String u_id;
    private String is_certified;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

	public String getIs_certified() {
		return is_certified;
	}

	public void setIs_certified(String is_certified) {
		this.is_certified = is_certified;
	}

	/**
	 * Prints all four fields; unset ones appear as "null".
	 */
	@Override
	public String toString() {
		return "ZanListBean [nick_name=" + nick_name + ", photo=" + photo
				+ ", u_id=" + u_id + ", is_certified=" + is_certified + "]";
	}

	
}
