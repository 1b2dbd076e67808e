/*
 * Carries one data key and its update timestamp between the API and the timestamp tables, for
 * example k_paragraph with its time. Parcelable lets it travel in Android Bundles.
 * createFromParcel reads dataId, dataKey and dataTime in the same order that writeToParcel writes
 * them.
 */
package com.velvora.toelfzj.db.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

/**
 * 获取数据表对应的时间戳 API接口处理数据的数据结构
 *
 */
public class DataTimestampBean implements Parcelable,BaseColumns {
	
	public static final String TABLE_NAME = "data_timestamp_table";

	public static final String EPO_TABLE_NAME = "epo_data_timestamp_table";
	
	public static final String TPO_ID = "";  //TPOID

	public static final String DATA_UPDATE_TIME = "data_update_time"; // 数据表对应的时间戳

	public static final String DATA_UPDATE_KEY = "data_update_key"; // 数据表Key

	public static final String DATA_UPDATE_ID = "data_update_id"; // 数据表ID
	
	public static final String K_PASSAGE = "k_passage"; 
	public static final String K_PARAGRAPH = "k_paragraph";
	public static final String K_QUESTIONS = "k_question";
	public static final String K_TPO= "k_tpos";
	/**
	 * _id is never written to the Parcel, so a copy rebuilt by CREATOR always has a null _id.
	 */
	public Integer _id;//自增长id
	
	public String dataId;
	public String dataKey;// 键 例如：k_paragraph
	public String dataTime; // 键对应的时间戳
	
	
	public DataTimestampBean(){
		
	}

	public static final Parcelable.Creator<DataTimestampBean> CREATOR = new Parcelable.Creator<DataTimestampBean>() {

		@Override
		public DataTimestampBean createFromParcel(Parcel source) {
			// Reads must follow writeToParcel's order exactly. Swapping two lines would silently
			// put, say, the key into the time field.
			DataTimestampBean data = new DataTimestampBean();
			data.dataId = source.readString();
			data.dataKey = source.readString();
			data.dataTime = source.readString();
			return data;
		}

		@Override
		public DataTimestampBean[] newArray(int size) {
			return new DataTimestampBean[size];
		}

	};

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.dataId);
		dest.writeString(this.dataKey);
		dest.writeString(this.dataTime);
	}
}
