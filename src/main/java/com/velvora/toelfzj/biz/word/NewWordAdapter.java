/*
 * Binds a list of NewWordDetail entries to list rows. Each row is drawn in a compact form, except
 * the one selected position, which is drawn expanded. The compact form shows the word and its
 * first meaning. The expanded form shows every meaning, the American phonetic, and up to two
 * example sentences with the word highlighted. Both forms colour the word by the entry's isRight
 * flag. The listeners built here read the adapter's context and its single AnimationDrawable, and
 * SpeakClickListener replaces that drawable on each example play.
 */
package com.velvora.toelfzj.biz.word;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.word.offline.bean.NewWord;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordDetail;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordInstance;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordMeaning;
import com.velvora.toelfzj.utils.KeywordHighlighter;
import com.velvora.toelfzj.utils.SpeakerAnimations;

import java.util.ArrayList;

public class NewWordAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference, and positions index straight into it.
	 */
	private ArrayList<NewWordDetail> words;
	/**
	 * Index of the one row drawn expanded. -1 matches no row, so every row is compact. Setting
	 * this does not redraw anything by itself.
	 */
	private int selectedPosition = -1;
	Context context;
	/**
	 * Speaker animation shared with SpeakClickListener, which stops it and stores a fresh one on
	 * every example click.
	 */
	AnimationDrawable animation;

	@Override
	public Object getItem(int paramInt) {
		return getDetail(paramInt);
	}

	public NewWordAdapter(Context paramContext,
			ArrayList<NewWordDetail> paramArrayList) {
		animation = SpeakerAnimations.createSpeakerFrames(paramContext);
		this.words = paramArrayList;
		this.context = paramContext;
	}

	public void setSelectedPosition(int paramInt) {
		this.selectedPosition = paramInt;
	}

	@Override
	public int getCount() {
		return this.words.size();
	}

	public NewWordDetail getDetail(int paramInt) {
		return this.words.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		ViewHolder localViewHolder;
		// Rows are recycled. A view is inflated only when none is offered, and its child views are
		// cached in a ViewHolder tag so later calls skip the lookups.
		if (paramView == null) {
			paramView = LayoutInflater.from(this.context).inflate(
					R.layout.layout_new_word_content_item, paramViewGroup,
					false);
			localViewHolder = new ViewHolder();
			localViewHolder.wordView = (TextView) paramView
					.findViewById(R.id.tv_word);
			localViewHolder.meaningView = (TextView) paramView
					.findViewById(R.id.tv_word_meaning);
			localViewHolder.simpleLayout = ((LinearLayout) paramView
					.findViewById(R.id.ll_new_word_simple));
			localViewHolder.detailLayout = ((LinearLayout) paramView
					.findViewById(R.id.ll_new_word_detail));
			localViewHolder.exampleLayout = ((LinearLayout) paramView
					.findViewById(R.id.example_sentence));
			localViewHolder.wordDetailView = ((TextView) paramView
					.findViewById(R.id.tv_word_detail));
			localViewHolder.phoneticView = ((TextView) paramView
					.findViewById(R.id.tv_phonetic));
			localViewHolder.speakView = ((ImageView) paramView
					.findViewById(R.id.iv_speak));
			localViewHolder.meaningDetailView = ((TextView) paramView
					.findViewById(R.id.tv_meaning_detail));
			paramView.setTag(localViewHolder);
		} else
			localViewHolder = (ViewHolder) paramView.getTag();

		NewWordDetail localNewWordDetail = getDetail(paramInt);
		NewWord localNewWord = localNewWordDetail.key;

		if (this.selectedPosition == paramInt) {
			localViewHolder.simpleLayout.setVisibility(LinearLayout.GONE);
			localViewHolder.detailLayout.setVisibility(LinearLayout.VISIBLE);

			localViewHolder.wordDetailView.setText(localNewWord.word);
			if (localNewWordDetail.isRight)
				localViewHolder.wordDetailView.setTextColor(context
						.getResources().getColor(R.color.white));
			else {
				localViewHolder.wordDetailView.setTextColor(context
						.getResources().getColor(R.color.color_FD8982));
			}

			// Joins every meaning as part of speech directly followed by its text, separated by
			// CRLF with none after the last. For example, three meanings give three lines and two
			// separators.
			StringBuffer localStringBuffer = new StringBuffer();
			for (int i = 0; i < localNewWordDetail.meanings.size(); i++) {
				NewWordMeaning localNewWordMeaning = localNewWordDetail.meanings
						.get(i);
				localStringBuffer.append(localNewWordMeaning.pos).append(
						localNewWordMeaning.text);

				if (i < localNewWordDetail.meanings.size() - 1)
					localStringBuffer.append("\r\n");
			}
			localViewHolder.meaningDetailView
					.setText(localStringBuffer);

			localViewHolder.phoneticView.setText(localNewWord.ph_am);

			// A recycled view still holds the example views of the row it last showed, so they are
			// cleared before this row's are added.
			localViewHolder.exampleLayout.removeAllViews();

			// Shows at most the first two instances: five stored examples give 2, and one gives 1.
			int sublistCount = 0;
			if (localNewWordDetail.instances.size() > 2)
				sublistCount = 2;
			else {
				sublistCount = localNewWordDetail.instances.size();
			}
			
			// The example section title is hidden when no examples will be shown.
			if (sublistCount == 0) {
				paramView.findViewById(R.id.tv_instance_title)
						.setVisibility(View.GONE);
			} else {
				paramView.findViewById(R.id.tv_instance_title)
						.setVisibility(View.VISIBLE);
			}
			for (int j = 0; j < sublistCount; j++) {
				NewWordInstance instance = localNewWordDetail.instances
						.get(j);

				View exampleView = LayoutInflater.from(context).inflate(
						R.layout.example_sentence_item, null);
				TextView sentence = (TextView) exampleView
						.findViewById(R.id.sentence);
				TextView translate = (TextView) exampleView
						.findViewById(R.id.translate);
				ImageView playView = (ImageView) exampleView
						.findViewById(R.id.play_img);
				sentence.setTextColor(context.getResources().getColor(
						R.color.color_d5d5d5));
				sentence.setText(KeywordHighlighter
						.highlightKeywordWordBoundHtml(context,
								localNewWord.word, instance.origin));

				translate.setTextColor(context.getResources().getColor(
						R.color.color_d5d5d5));
				translate.setText(instance.translation);

				localViewHolder.exampleLayout.addView(exampleView);

				// Each example gets its own listener bound to its instance, so its play icon
				// speaks that sentence.
				playView.setOnClickListener(new SpeakClickListener(this,
						instance));
			}
		} else {
			// Compact form shows only the first meaning. Otherwise the text is cleared so a
			// recycled row does not keep an earlier word's meaning.
			if (localNewWordDetail.meanings.size() > 0) {
				NewWordMeaning localNewWordMeaning = localNewWordDetail.meanings
						.get(0);
				localViewHolder.meaningView
						.setText(localNewWordMeaning.pos
								+ localNewWordMeaning.text);
			} else {
				localViewHolder.meaningView.setText("");
			}
			localViewHolder.simpleLayout.setVisibility(LinearLayout.VISIBLE);
			localViewHolder.detailLayout.setVisibility(LinearLayout.GONE);
			localViewHolder.wordView.setText(localNewWord.word);
			if (localNewWordDetail.isRight)
				localViewHolder.wordView.setTextColor(context.getResources()
						.getColor(R.color.white));
			else {
				localViewHolder.wordView.setTextColor(context.getResources()
						.getColor(R.color.color_FD8982));
			}
		}

		// Runs in both forms. The listener is rebound on every call because the view may have
		// served another word before.
		localViewHolder.speakView.setOnClickListener(new WordSoundClickListener(
				this, localNewWord));

		// The phonetic and the speaker icon appear only when the American phonetic is non-empty,
		// whichever form is shown.
		if (TextUtils.isEmpty(localNewWord.ph_am)) {
			localViewHolder.phoneticView.setVisibility(LinearLayout.GONE);
			localViewHolder.speakView.setVisibility(LinearLayout.GONE);
		} else {
			localViewHolder.phoneticView.setVisibility(LinearLayout.VISIBLE);
			localViewHolder.speakView.setVisibility(LinearLayout.VISIBLE);
		}

		return paramView;
	}

	/**
	 * Child views of one row, looked up once and reused while the row is recycled.
	 */
	public class ViewHolder {
		TextView wordView;
		TextView meaningView;
		TextView wordDetailView;
		TextView meaningDetailView;
		TextView phoneticView;
		ImageView speakView;
		LinearLayout simpleLayout;
		LinearLayout detailLayout;
		LinearLayout exampleLayout;

		public ViewHolder() {
		}
	}
}
