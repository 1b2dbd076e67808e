/*
 * Holds one question row plus the user's answer state, and passes it between Android components as
 * a Parcelable. Column-name constants describe the stored row, while selectedIndex,
 * isAnswerCorrect and correctIndex have no column constant here. QuestionBeanCreator reads the
 * parcel in exactly the order writeToParcel writes it.
 */
package com.velvora.toelfzj.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class QuestionBean extends BaseQuestionBean implements Parcelable {

	public static final String TABLE_NAME = "question_table";
	// 数据库字段名
	public static final String QUESTION_ID = "q_id";
	public static final String QUESTION_DSC = "question";
	public static final String ANSWERS = "answers";
	public static final String EXPLAIN = "explain";
	public static final String RE_AUDIO_URL = "re_audio_url";
	public static final String SUBJECT_ID = "subject_id";
	public static final String TYPE_ID = "type_id";
	public static final String DIFFICULT = "defficult";
	public static final String TEMP_QUESTION = "temp_question";
	public static final String TEMP_QUESTION_FILE = "temp_question_file";
	/**
	 * Same "q_status" string as ParagraphBean.QUESTION_STATUS.
	 */
	public static final String QUESTION_STATUS = "q_status";
	public static final String IS_EPO = "is_epo";

	/**
	 * Not parcelled, so it is null on a bean rebuilt from a Parcel.
	 */
	public Integer _id;
	public String questionId;
	public String tpoId;
	public String passageId;
	public String paragraphId;
	public String questionDsc;
	public String answers;
	public String explain;
	public String reAudioUrl;
	public String subjectId;
	public String typeId;
	public String difficult;
	public String questionStatus;
	/**
	 * A double, so it defaults to 0.0; it is written with writeDouble between the strings and the
	 * lists.
	 */
	public double structure;
	public ArrayList<Integer> selectedIndex;// 用户选择的答案索引
	public int isAnswerCorrect;// 回答问题时，回答正确与否
	public ArrayList<Integer> correctIndex;// 本题正确的答案列表
	public String is_epo;

	public static final Parcelable.Creator<QuestionBean> CREATOR = new QuestionBeanCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(questionId);
		dest.writeString(tpoId);
		dest.writeString(passageId);
		dest.writeString(paragraphId);
		dest.writeString(questionDsc);
		dest.writeString(answers);
		dest.writeString(explain);
		dest.writeString(reAudioUrl);
		dest.writeString(subjectId);
		dest.writeString(typeId);
		dest.writeString(difficult);
		dest.writeString(questionStatus);
		dest.writeDouble(structure);
		dest.writeList(selectedIndex);
		dest.writeInt(isAnswerCorrect);
		dest.writeList(correctIndex);
		dest.writeString(is_epo);
	}

	@Override
	public String toString() {
		// The index lists print through ArrayList.toString, for example "[0, 2]".
		return "QuestionBean [_id=" + _id + ", questionId=" + questionId
				+ ", tpoId=" + tpoId + ", passageId=" + passageId
				+ ", paragraphId=" + paragraphId + ", questionDsc="
				+ questionDsc + ", answers=" + answers + ", explain=" + explain
				+ ", reAudioUrl=" + reAudioUrl + ", subjectId=" + subjectId
				+ ", typeId=" + typeId + ", difficult=" + difficult
				+ ", questionStatus=" + questionStatus + ", structure="
				+ structure + ", selectedIndex=" + selectedIndex
				+ ", isAnswerCorrect=" + isAnswerCorrect + ", correctIndex="
				+ correctIndex + ", is_epo=" + is_epo + "]";
	}

}
