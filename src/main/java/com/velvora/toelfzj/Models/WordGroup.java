/*
 * Holds one word group's id, int counters, total, creation time and word list, and can travel
 * either as Serializable or as a Parcelable. The Parcel constructor and writeToParcel must stay in
 * step: they read and write the same eight fields in the same order. Adding, removing or moving a
 * field in one of them needs the same change in the other.
 */
package com.velvora.toelfzj.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * A word group of the review plan; passed between the review screens as a Parcelable.
 */
public class WordGroup implements Serializable, Parcelable {

	private String wguid;
	private int status;
	private int temp_status;
	private int temp_id;
	private int passed;
	/**
	 * total is a String while passed is an int, so comparing the two needs a conversion first.
	 */
	private String total;
	private String create_time;
	private List<String> word_list;

	public String getWguid() {
		return wguid;
	}

	public void setWguid(String wguid) {
		this.wguid = wguid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTemp_status() {
		return temp_status;
	}

	public void setTemp_status(int temp_status) {
		this.temp_status = temp_status;
	}

	public int getTemp_id() {
		return temp_id;
	}

	public void setTemp_id(int temp_id) {
		this.temp_id = temp_id;
	}

	public int getPassed() {
		return passed;
	}

	public void setPassed(int passed) {
		this.passed = passed;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public List<String> getWord_list() {
		return word_list;
	}

	public void setWord_list(List<String> word_list) {
		this.word_list = word_list;
	}
	public WordGroup() {
	}

	protected WordGroup(Parcel in) {
		wguid = in.readString();
		status = in.readInt();
		temp_status = in.readInt();
		temp_id = in.readInt();
		passed = in.readInt();
		total = in.readString();
		create_time = in.readString();
		// createStringArrayList pairs with writeStringList; a null list written there comes back
		// as null here.
		word_list = in.createStringArrayList();
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(wguid);
		dest.writeInt(status);
		dest.writeInt(temp_status);
		dest.writeInt(temp_id);
		dest.writeInt(passed);
		dest.writeString(total);
		dest.writeString(create_time);
		dest.writeStringList(word_list);
	}

	/**
	 * Android looks up this static CREATOR to rebuild a WordGroup from a parcel and to size arrays
	 * of them.
	 */
	public static final Creator<WordGroup> CREATOR = new Creator<WordGroup>() {
		@Override
		public WordGroup createFromParcel(Parcel in) {
			return new WordGroup(in);
		}

		@Override
		public WordGroup[] newArray(int size) {
			return new WordGroup[size];
		}
	};
}
