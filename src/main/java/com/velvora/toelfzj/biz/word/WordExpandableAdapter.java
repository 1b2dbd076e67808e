/*
 * Presents reviewed words as an expandable list in which every WordBean is a group with exactly
 * one child. The collapsed group row shows the word, its phonetic and its first meaning. When the
 * group is expanded, that meaning and the footer line are hidden and the child row shows all
 * meanings joined. A bean without word text is filled in from the local database by its wid when
 * its group row is bound.
 */
package com.velvora.toelfzj.biz.word;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velvora.toelfzj.Models.Mean;
import com.velvora.toelfzj.Models.WordBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.db.bean.Eword;
import com.velvora.toelfzj.db.bean.EwordInstance;
import com.velvora.toelfzj.db.bean.EwordMeaning;
import com.velvora.toelfzj.db.dao.EwordDao;
import com.velvora.toelfzj.db.dao.InstanceDao;
import com.velvora.toelfzj.db.dao.MeaningDao;
import com.velvora.toelfzj.db.dao.QuestionDao2;
import com.velvora.toelfzj.utils.QuestionUtils;

import java.util.List;

/**
 * 
 * @desc 展开的生词信息
 */
public class WordExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Set through setWords; getGroupView mutates these beans in place when it fills missing word
	 * data.
	 */
	private List<WordBean> words;

	private EwordDao ewordDao;
	private InstanceDao ewordInstanceDao;
	private MeaningDao ewordMeaningDao;
	private QuestionDao2 questionDao;

	public WordExpandableAdapter(Context context) {
		super();
		this.context = context;

		ewordDao = new EwordDao(context);
		ewordInstanceDao = new InstanceDao(context);
		ewordMeaningDao = new MeaningDao(context);
		questionDao = new QuestionDao2(context);
	}

	public void setWords(List<WordBean> words) {
		this.words = words;
	}

	@Override
	public int getGroupCount() {
		return words == null ? 0 : words.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the row listing all meanings, however many there are.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return words.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// With one child per group childPosition is always 0 here, so this returns the first Mean
		// and assumes getMeans() is non-empty.
		return words.get(groupPosition).getMeans().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		ExpandableGroupHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.review_finish_item, null);
			holder = new ExpandableGroupHolder();

			holder.meaning = (TextView) convertView.findViewById(R.id.mean);
			holder.soundmark = (TextView) convertView
					.findViewById(R.id.soundmark);
			holder.word = (TextView) convertView.findViewById(R.id.word);
			holder.headerLine = convertView
					.findViewById(R.id.item_header_line);
			holder.footerLine = convertView
					.findViewById(R.id.view_fooder_line);

			convertView.setTag(holder);
		} else {
			holder = (ExpandableGroupHolder) convertView.getTag();
		}

		// Expanded groups hide the short meaning and the footer line because the child row below
		// shows the full meaning text.
		if (isExpanded) {
			holder.meaning.setVisibility(View.GONE);
			holder.footerLine.setVisibility(View.GONE);
		} else {
			holder.meaning.setVisibility(View.VISIBLE);
			holder.footerLine.setVisibility(View.VISIBLE);
		}

		// The first group has no header line; each later group shows one to separate it from the
		// row above.
		if (groupPosition == 0) {
			holder.headerLine.setVisibility(View.GONE);
		} else {
			holder.headerLine.setVisibility(View.VISIBLE);
		}

		WordBean word = words.get(groupPosition);
		if (word != null) {
			// The word, its meanings and its example instances are fetched by wid and copied into
			// the bean, so later binds skip the database; if no word is found, the bean stays
			// empty and the lookup repeats on the next bind.
			if(TextUtils.isEmpty(word.getWord())){
				Eword w = ewordDao.getWord(word.getWid());
				List<EwordMeaning> meanings = ewordMeaningDao.listByWordId(word.getWid());
				List<EwordInstance> instances = ewordInstanceDao.listByWordId(word.getWid());
				if(w != null){
					word.setWord(w.getWord());
					word.setPhonetic(w.getPhonetic());
					word.setMeans(QuestionUtils.toMeans(meanings));
					word.setInstances(QuestionUtils.toInstances(instances));
				}
			}
			List<Mean> meansList = word.getMeans();
			// Word, phonetic and meaning are set only when at least one meaning exists. Otherwise
			// the row's text views are cleared.
			if (meansList != null && meansList.size() > 0) {
				// Html.fromHtml(...).toString() drops markup, so pos "n." and text "apple" show as
				// plain "n.apple".
				holder.meaning.setText(Html.fromHtml(
						meansList.get(0).getPos() + meansList.get(0).getText())
						.toString());
				if (!TextUtils.isEmpty(word.getPhonetic())) {
					holder.soundmark.setText(Html.fromHtml(word.getPhonetic()));
				} else {
					holder.soundmark.setText("");
				}

				// With meanings present but no word text, a fixed placeholder message takes the
				// word's place.
				if (TextUtils.isEmpty(word.getWord())) {
					holder.word.setText("服务器返回空了");
				} else {
					holder.word.setText(Html.fromHtml(word.getWord()));
				}
			} else {
				holder.meaning.setText("");
				holder.soundmark.setText("");
				holder.word.setText("");
			}

		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ExpandableChildHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.review_summary_child_item, null);
			holder = new ExpandableChildHolder();

			holder.means = (TextView) convertView.findViewById(R.id.tv_means);
			holder.phonetic = (TextView) convertView
					.findViewById(R.id.soundmark);
			convertView.setTag(holder);
		} else {
			holder = (ExpandableChildHolder) convertView.getTag();
		}

		WordBean word = words.get(groupPosition);
		if (word != null) {

			// A null meanings list returns early and leaves the recycled row's text as it was;
			// otherwise QuestionUtils.joinMeanStrings builds one string rendered as HTML.
			List<Mean> meansList = word.getMeans();

			String meanString = "";
			if (meansList == null) {
				return convertView;
			} else {
				meanString = QuestionUtils.joinMeanStrings(meansList);
			}

			holder.means.setText(Html.fromHtml(meanString));
			// A null phonetic clears the view instead of passing null to Html.fromHtml.
			holder.phonetic.setText(word.getPhonetic() == null ? "" : Html.fromHtml(word.getPhonetic()));
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false makes child rows non-selectable, so child clicks are not reported for
		// them.
		return false;
	}

	class ExpandableGroupHolder {
		TextView word;
		TextView soundmark;
		TextView meaning;
		View headerLine;
		View footerLine;
	}

	class ExpandableChildHolder {
		TextView means;
		TextView phonetic;
	}

}
