/*
 * Rebuilds a QuestionBean from the layout written by QuestionBean.writeToParcel and supplies typed
 * arrays, in the same way as ParagraphBeanCreator. The raw-types suppression covers readArrayList,
 * which returns an untyped ArrayList that is assigned to the ArrayList<Integer> fields.
 */
package com.velvora.toelfzj.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

@SuppressWarnings("rawtypes")
final class QuestionBeanCreator implements Parcelable.Creator<QuestionBean> {

	@Override
	public QuestionBean createFromParcel(Parcel in) {
		QuestionBean bean = new QuestionBean();
		bean.questionId = in.readString();
		bean.tpoId = in.readString();
		bean.passageId = in.readString();
		bean.paragraphId = in.readString();
		bean.questionDsc = in.readString();
		bean.answers = in.readString();
		bean.explain = in.readString();
		bean.reAudioUrl = in.readString();
		bean.subjectId = in.readString();
		bean.typeId = in.readString();
		bean.difficult = in.readString();
		bean.questionStatus = in.readString();
		bean.structure = in.readDouble();
		// The list elements are Integers tagged by writeList as a built-in type, so the class
		// loader of List is enough to read them back.
		bean.selectedIndex = in.readArrayList(List.class.getClassLoader());
		bean.isAnswerCorrect = in.readInt();
		bean.correctIndex = in.readArrayList(List.class.getClassLoader());
		bean.is_epo = in.readString();
		return bean;
	}

	@Override
	public QuestionBean[] newArray(int size) {
		return new QuestionBean[size];
	}

}
