/*
 * Describes seating for HomeData: a total seat count as a String, a single HomeUserSeat and a list
 * of UserSeatBean. The single seat and the list are stored independently, nothing here keeps them
 * consistent, and each is null until set.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;
import java.util.List;

public class HomeSeat implements Serializable{

	private static final long serialVersionUID = 2990655142438424763L;

	/** 座位总数*/
	private String seat_num;
	
	private HomeUserSeat user_seat;
	
	
	private List<UserSeatBean> user_seats;


	public String getSeat_num() {
		return seat_num;
	}


	public void setSeat_num(String seat_num) {
		this.seat_num = seat_num;
	}


	public HomeUserSeat getUser_seat() {
		return user_seat;
	}


	public void setUser_seat(HomeUserSeat user_seat) {
		this.user_seat = user_seat;
	}
	

	public List<UserSeatBean> getUser_seats() {
		return user_seats;
	}


	public void setUser_seats(List<UserSeatBean> user_seats) {
		this.user_seats = user_seats;
	}


	@Override
	public String toString() {
		return "HomeSeat [seat_num=" + seat_num + ", user_seat=" + user_seat + ", user_seats=" + user_seats + "]";
	}
	
}
