/*
 * Holds three seat Strings and can be passed either as Serializable or as a Parcelable.
 * writeToParcel writes seat_code, seat_name and exam_time in that order, and the Parcel
 * constructor reads them back in the same order. If one order changes without the other, values
 * land in the wrong fields.
 */
package com.velvora.toelfzj.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One seat of the user; passed to the seat info screen as a Parcelable.
 */
public class SeatDetails implements Serializable, Parcelable {

	private String seat_code;
	private String seat_name;
	private String exam_time;

	public String getSeat_code() {
		return seat_code;
	}

	public void setSeat_code(String seat_code) {
		this.seat_code = seat_code;
	}

	public String getSeat_name() {
		return seat_name;
	}

	public void setSeat_name(String seat_name) {
		this.seat_name = seat_name;
	}

	public String getExam_time() {
		return exam_time;
	}

	public void setExam_time(String exam_time) {
		this.exam_time = exam_time;
	}
	public SeatDetails() {
	}

	/** As the seat list of /toeflseat/registers gives it; only code, name and time are shown. */
	public SeatDetails(String id, String province_name, String seat_code, String seat_name, String exam_time) {
		this.seat_code = seat_code;
		this.seat_name = seat_name;
		this.exam_time = exam_time;
	}

	protected SeatDetails(Parcel in) {
		seat_code = in.readString();
		seat_name = in.readString();
		exam_time = in.readString();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(seat_code);
		dest.writeString(seat_name);
		dest.writeString(exam_time);
	}

	/**
	 * The Parcelable contract requires this static CREATOR. It rebuilds an instance through the
	 * Parcel constructor, and newArray returns an array of the given size with every slot null.
	 */
	public static final Creator<SeatDetails> CREATOR = new Creator<SeatDetails>() {
		@Override
		public SeatDetails createFromParcel(Parcel in) {
			return new SeatDetails(in);
		}

		@Override
		public SeatDetails[] newArray(int size) {
			return new SeatDetails[size];
		}
	};
}
