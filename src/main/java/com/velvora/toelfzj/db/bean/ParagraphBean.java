/*
 * Holds one reading-paragraph row together with its parent passage and TPO data, and passes it
 * between Android components as a Parcelable. The String constants name database columns, and the
 * public fields hold the values. writeToParcel fixes the field order that ParagraphBeanCreator
 * must read back one field at a time. Only some fields have a column constant here, and _id,
 * though printed by toString, is not parcelled.
 */
package com.velvora.toelfzj.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ParagraphBean extends BaseQuestionBean implements Parcelable {

	public static final String TABLE_NAME = "paragraph_table";
	/**
	 * A second table name kept beside TABLE_NAME; the column constants below are not bound to
	 * either table in this class.
	 */
	public static final String EPO_TABLE_NAME = "t_epo";
	// 数据库字段名
	public static final String TPO_TIMESTAMP = "tpo_timestamp";
	public static final String TPO_TITLE = "tpo_title";
	public static final String PASSAGE_NUM = "passage_num";
	public static final String PASSAGE_TITLE = "passage_title";
	public static final String PASSAGE_TITLE_CN = "passage_title_cn";
	public static final String PASSAGE_CLASSIFY_ID = "passage_classify_id";
	public static final String PASSAGE_TYPE = "passage_type";
	public static final String PASSAGE_IMAGE_URL = "passage_img_url";
	public static final String PASSAGE_TIMESTAMP = "passage_timestamp";
	public static final String PARAGRAPH_NUM = "paragraph_num";
	public static final String PARAGRAPH_TITLE = "paragraph_title";
	public static final String PARAGRAPH_TITLE_CN = "paragraph_title_cn";
	public static final String PARAGRAPH_CLASSIFY_ID = "paragraph_classify_id";
	public static final String PARAGRAPH_AUDIO_URL = "audio_url";
	public static final String PARAGRAPH_CONTENT = "paragraph_content";
	public static final String PARAGRAPH_IMAGE_URL = "paragraph_img_url";
	public static final String PARAGRAPH_TIMESTAMP = "paragraph_timestamp";
	
	/**
	 * Same string as QuestionBean.QUESTION_STATUS, so both beans name the "q_status" column with
	 * one value.
	 */
	public static final String QUESTION_STATUS = "q_status";

	/**
	 * Boxed, so it stays null until set; it is not written to the parcel, so a bean rebuilt by the
	 * creator always has a null _id.
	 */
	public Integer _id;
	public String tpoId;
	public String tpoTitle;
	/**
	 * The three timestamps are longs, so unlike the String fields they default to 0, and they are
	 * parcelled with writeLong after all the strings.
	 */
	public long tpoTimestamp;
	public String passageId;
	public String passageNum;
	public String passageTitle;
	public String passageTitleCn;
	public String passageClassifyId;
	public String passageType;
	public String passageImageUrl;
	public long passageTimestamp;
	public String paragraphId;
	public String paragraphNum;
	public String paragraphTitle;
	public String paragraphTitleCn;
	public String paragraphClassifyId;
	public String paragraphAudioUrl;
	public String paragraphContent;
	public String paragraphImageUrl;
	public long paragraphTimestamp;
	public String questionStatus;
	public String is_epo;

	/**
	 * Android looks up this static CREATOR field by name when rebuilding a ParagraphBean from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<ParagraphBean> CREATOR = new ParagraphBeanCreator();
	
	@Override
	public int describeContents() {
		// No field holds a file descriptor, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(tpoId);
		dest.writeString(tpoTitle);
		dest.writeString(passageId);
		dest.writeString(passageNum);
		dest.writeString(passageTitle);
		dest.writeString(passageTitleCn);
		dest.writeString(passageClassifyId);
		dest.writeString(passageType);
		dest.writeString(passageImageUrl);
		dest.writeString(paragraphId);
		dest.writeString(paragraphNum);
		dest.writeString(paragraphTitle);
		dest.writeString(paragraphTitleCn);
		dest.writeString(paragraphClassifyId);
		dest.writeString(paragraphAudioUrl);
		dest.writeString(paragraphContent);
		dest.writeString(paragraphImageUrl);
		dest.writeString(questionStatus);
		dest.writeLong(tpoTimestamp);
		dest.writeLong(passageTimestamp);
		dest.writeLong(paragraphTimestamp);
		// is_epo is written last, after the longs, and the creator reads it last.
		dest.writeString(is_epo);
	}

	@Override
	public String toString() {
		// Prints _id and every parcelled field; paragraphContent is included in full, so the
		// result can be long.
		return "ParagraphBean [_id=" + _id + ", tpoId=" + tpoId
				+ ", tpoTitle=" + tpoTitle + ", passageId=" + passageId
				+ ", passageNum=" + passageNum + ", passageTitle="
				+ passageTitle + ", passageTitleCn=" + passageTitleCn
				+ ", passageClassifyId=" + passageClassifyId + ", passageType="
				+ passageType + ", passageImageUrl=" + passageImageUrl
				+ ", paragraphId=" + paragraphId + ", paragraphNum="
				+ paragraphNum + ", paragraphTitle=" + paragraphTitle
				+ ", paragraphTitleCn=" + paragraphTitleCn
				+ ", paragraphClassifyId=" + paragraphClassifyId
				+ ", paragraphAudioUrl=" + paragraphAudioUrl
				+ ", paragraphContent=" + paragraphContent
				+ ", paragraphImageUrl=" + paragraphImageUrl
				+ ", questionStatus=" + questionStatus
				+ ", tpoTimestamp=" + tpoTimestamp
				+ ", passageTimestamp=" + passageTimestamp
				+ ", paragraphTimestamp=" + paragraphTimestamp
				+ ", is_epo=" + is_epo
				+ "]";
	}

}
