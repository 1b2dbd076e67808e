/*
 * Feeds an expandable list in which each group is one WordBean and each group has exactly one
 * child row. The group row shows the word and its first meaning and hides the meaning while
 * expanded. The child row shows all meanings joined, plus the phonetic. When a word's text or
 * phonetic is empty, getGroupView fills the bean in place from the local database through three
 * DAOs. Child rows drawn after that see the loaded meanings. With no words set, getGroupCount
 * returns 0, so no rows are requested.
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
import com.velvora.toelfzj.utils.QuestionUtils;

import java.util.List;

/**
 * 例句移除,从数据库读取单词的汉语释义
 * 
 */
public class WordExpandableAdapter2 extends BaseExpandableListAdapter
{
	private Context context;

	private List<WordBean> words;

	private LayoutInflater inflater;

    /**
     * The three DAOs are built once per adapter and queried only from getGroupView, on whatever
     * thread builds the rows.
     */
    private EwordDao ewordDao;

    private MeaningDao meaningDao;

    private InstanceDao instanceDao;

	public WordExpandableAdapter2(Context context)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		ewordDao = new EwordDao(context);
		instanceDao = new InstanceDao(context);
		meaningDao = new MeaningDao(context);
	}

	/**
	 * The list is kept by reference and nothing is refreshed here; the caller calls
	 * notifyDataSetChanged afterwards, as ReviewFinishHandler does.
	 */
	public void setWords(List<WordBean> words)
	{
		this.words = words;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// The child object is the whole meaning list of the group's word, whatever childPosition
		// is.
		return words.get(groupPosition).getMeans();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent)
	{
		ViewHolder holder;

		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.summary_child_item, null);
			holder = new ViewHolder();
			
			holder.meanView = (TextView) convertView.findViewById(R.id.tv_means);
			holder.soundmarkView = (TextView) convertView.findViewById(R.id.soundmark);

			convertView.setTag(holder);
		}
		else
		{
			// A recycled row carries its ViewHolder in the tag, so the view lookups are done only
			// when a row is first inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		WordBean word = words.get(groupPosition);

		if (word != null)
		{

			List<Mean> means = word.getMeans();


			// The child row shows every meaning through joinMeanStrings, while the group row shows
			// only firstMeanString; both are parsed as HTML, and a null phonetic becomes empty
			// text.
			holder.meanView.setText(Html.fromHtml(QuestionUtils.joinMeanStrings(means)));
			holder.soundmarkView.setText(word.getPhonetic() == null ? "" : Html.fromHtml(word.getPhonetic()));

		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Each word has exactly one child row, so expanding a group reveals a single detail row.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return words.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return words == null ? 0 : words.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.summary_group_item, null);
			holder = new ViewHolder();
			
			holder.meanView = (TextView) convertView.findViewById(R.id.mean);
			holder.soundmarkView = (TextView) convertView.findViewById(R.id.soundmark);
			holder.wordView = (TextView) convertView.findViewById(R.id.word);
			holder.headerLine = convertView.findViewById(R.id.item_header_line);
			holder.footerLine = convertView.findViewById(R.id.view_fooder_line);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// The header line is hidden only on the first group, and the footer line is hidden while a
		// group is expanded.
		if (groupPosition == 0)
		{
			holder.headerLine.setVisibility(View.GONE);
		}
		else
		{
			holder.headerLine.setVisibility(View.VISIBLE);
		}

		if (isExpanded)
		{
			holder.footerLine.setVisibility(View.GONE);
		}
		else
		{
			holder.footerLine.setVisibility(View.VISIBLE);
		}

		WordBean word = words.get(groupPosition);

		if (word != null)
		{

            // Lazy fill: when the word text or phonetic is empty, word, phonetic, instances and
            // meanings are loaded by wid and written into the bean, so later binds skip the
            // queries. If eword is null, nothing is set and the three queries run again on every
            // bind.
            if(TextUtils.isEmpty(word.getWord()) || TextUtils.isEmpty(word.getPhonetic())){

                Eword eword = ewordDao.getWord(word.getWid());
                List<EwordInstance> instances = instanceDao.listByWordId(word.getWid());
                List<EwordMeaning> meanings = meaningDao.listByWordId(word.getWid());

                if(eword != null){
                    word.setWord(eword.getWord());

                    // An empty stored phonetic is replaced with "暂无", so the bean's phonetic is no
                    // longer empty and the database lookup is not repeated.
                    if(TextUtils.isEmpty(eword.getPhonetic())){
                        word.setPhonetic("暂无");
                    }else {
                        word.setPhonetic(eword.getPhonetic());
                    }

                    word.setInstances(QuestionUtils.toInstances(instances));
                    word.setMeans(QuestionUtils.toMeans(meanings));
                }
            }


			List<Mean> means = word.getMeans();

			holder.meanView.setText(Html.fromHtml(QuestionUtils.firstMeanString(means)));

			// The group row always clears its phonetic view; the phonetic appears only in the
			// child row.
			holder.soundmarkView.setText("");
			holder.wordView.setText(Html.fromHtml(word.getWord()));

			// While expanded, the meaning is hidden in the group row because the child row already
			// lists all meanings.
			if (isExpanded)
			{
				holder.meanView.setVisibility(View.GONE);
			}
			else
			{
				holder.meanView.setVisibility(View.VISIBLE);
			}

		}

		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Child rows are not selectable, so taps on them are not treated as selections.
		return false;
	}
	
	/**
	 * Shared by group and child rows; child rows fill only meanView and soundmarkView, leaving
	 * wordView, headerLine and footerLine null.
	 */
	class ViewHolder{
		
		TextView soundmarkView;
		TextView meanView;
		TextView wordView;
		View headerLine;
		View footerLine;
	}

}
