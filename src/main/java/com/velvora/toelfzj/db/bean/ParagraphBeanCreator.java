/*
 * Rebuilds a ParagraphBean from a Parcel written by ParagraphBean.writeToParcel, and allocates
 * typed arrays when the framework unparcels arrays of beans. It is package-private, so code
 * outside the package reaches it through ParagraphBean.CREATOR.
 */
package com.velvora.toelfzj.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ParagraphBeanCreator implements Parcelable.Creator<ParagraphBean> {

	@Override
	public ParagraphBean createFromParcel(Parcel in) {
		// Reads in the writer's order: 18 strings, three longs, then is_epo. _id is never read and
		// stays null.
		ParagraphBean bean = new ParagraphBean();
		bean.tpoId = in.readString();
		bean.tpoTitle = in.readString();
		bean.passageId = in.readString();
		bean.passageNum = in.readString();
		bean.passageTitle = in.readString();
		bean.passageTitleCn = in.readString();
		bean.passageClassifyId = in.readString();
		bean.passageType = in.readString();
		bean.passageImageUrl = in.readString();
		bean.paragraphId = in.readString();
		bean.paragraphNum = in.readString();
		bean.paragraphTitle = in.readString();
		bean.paragraphTitleCn = in.readString();
		bean.paragraphClassifyId = in.readString();
		bean.paragraphAudioUrl = in.readString();
		bean.paragraphContent = in.readString();
		bean.paragraphImageUrl = in.readString();
		bean.questionStatus = in.readString();
		bean.tpoTimestamp = in.readLong();
		bean.passageTimestamp = in.readLong();
		bean.paragraphTimestamp = in.readLong();
		bean.is_epo = in.readString();
		return bean;
	}

	@Override
	public ParagraphBean[] newArray(int size) {
		// Returns an array of nulls of the requested size for the framework to fill.
		return new ParagraphBean[size];
	}

}
