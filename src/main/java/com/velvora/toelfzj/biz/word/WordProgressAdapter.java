/*
 * Expandable, swipeable list adapter for the progress screen, where each group is one Eword with
 * exactly one child. A group row shows the word and its first meaning; the meaning and footer line
 * are hidden while the group is expanded, and the header line is hidden on the first row. The
 * child row shows all meanings joined together and the phonetic. Meanings are fetched from
 * MeaningDao by word id each time a row is bound. Until setWords is called, the group count is 0.
 */
package com.velvora.toelfzj.biz.word;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvora.toelfzj.Models.Mean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.db.bean.Eword;
import com.velvora.toelfzj.db.dao.InstanceDao;
import com.velvora.toelfzj.db.dao.MeaningDao;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.views.swipemenulistview2.expandablelistview.BaseSwipeMenuExpandableListAdapter;
import com.velvora.toelfzj.views.swipemenulistview2.expandablelistview.ContentViewWrapper;

import java.util.List;

public class WordProgressAdapter extends BaseSwipeMenuExpandableListAdapter {

    private Context context;
    /**
     * Holds the caller's list by reference, so removals the caller makes show up after
     * notifyDataSetChanged.
     */
    private List<Eword> words;
    private MeaningDao meanDao;
    private InstanceDao wordInfoDao;

    public WordProgressAdapter(Context context) {
        this.context = context;
        meanDao = new MeaningDao(context);
        wordInfoDao = new InstanceDao(context);
    }

    public void setWords(List<Eword> words) {
        this.words = words;
    }

    @Override
    public int getGroupCount() {
        // A null list gives zero rows rather than an exception.
        return words == null ? 0 : words.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the detail row built in getChildViewAndReUsable.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return words.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children carry no data object; the child view reads the group's word instead.
        return null;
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
        // Positions serve as ids, so removing a word shifts the id of every later group.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    class GroupViewHolder {
        TextView meanText;
        TextView wordText;
        View headerLine;
        View footerLine;
    }

    class ChildViewHolder {
        TextView meanText;
        TextView phoneticText;
    }

    @Override
    public ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, which is why the
        // wrapper is marked not reusable.
        View view = LayoutInflater.from(context).inflate(R.layout.word_progress, null);
        GroupViewHolder holder = new GroupViewHolder();
        holder.meanText = (TextView) view.findViewById(R.id.mean);
        holder.wordText = (TextView) view.findViewById(R.id.word);
        holder.headerLine = view.findViewById(R.id.item_header_line);
        holder.footerLine = view.findViewById(R.id.view_fooder_line);
        view.setTag(holder);

        Eword word = words.get(groupPosition);

        // The expanded child already lists every meaning, so the group's one-line meaning and its
        // footer are hidden.
        if (isExpanded) {
            holder.meanText.setVisibility(View.GONE);
            holder.footerLine.setVisibility(View.GONE);
        } else {
            holder.meanText.setVisibility(View.VISIBLE);
            holder.footerLine.setVisibility(View.VISIBLE);
        }

        // The first row has no separator line above it.
        if (groupPosition == 0) {
            holder.headerLine.setVisibility(View.GONE);
        } else {
            holder.headerLine.setVisibility(View.VISIBLE);
        }

        List<Mean> means = QuestionUtils.toMeans(meanDao.listByWordId(word.getWord_id()));
        // With no meanings, neither the meaning text nor the word text is set on this new view.
        if (means != null && means.size() > 0) {
                // Only the first meaning is shown, its part of speech directly followed by its
                // text, rendered as HTML.
                holder.meanText.setText(Html.fromHtml(means.get(0).getPos() + means.get(0).getText()));
                // An empty word falls back to a fixed placeholder text.
                if (TextUtils.isEmpty(word.getWord())){
                    holder.wordText.setText("服务器返回空了");
                }else {
                    holder.wordText.setText(Html.fromHtml(word.getWord()));
                }
        }
        return new ContentViewWrapper(view, false);
    }

    @Override
    public ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        boolean reUsable;
        ChildViewHolder holder;
        // A new view is inflated and tagged only when none is recycled; reUsable tells the wrapper
        // which case occurred.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.review_summary_child_item, null);
            holder = new ChildViewHolder();
            holder.meanText = (TextView) convertView.findViewById(R.id.tv_means);
            holder.phoneticText = (TextView) convertView.findViewById(R.id.soundmark);
            convertView.setTag(holder);
            reUsable = false;
        } else {
            holder = (ChildViewHolder) convertView.getTag();
            reUsable = true;
        }

        Eword word = words.get(groupPosition);
        // A null word or a null meanings list leaves both texts as they are.
        if (word != null) {
            List<Mean> means = QuestionUtils.toMeans(meanDao.listByWordId(word.getWord_id()));
            if (means != null) {
                holder.meanText.setText(Html.fromHtml(QuestionUtils.joinMeanStrings(means)));
                // A null phonetic sets an empty string.
                holder.phoneticText.setText(word.getPhonetic() == null ? "" : Html.fromHtml(word.getPhonetic()));
            }
        }

        return new ContentViewWrapper(convertView, reUsable);
    }

    @Override
    public boolean isGroupSwipable(int groupPosition) {
        // Any group can be swiped to reveal the remove menu.
        return true;
    }

    @Override
    public boolean isChildSwipable(int groupPosition, int childPosition) {
        // Child 0 is the only child and cannot be swiped, so detail rows have no menu.
        return childPosition == 0 ? false : true;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getChildTypeCount() {
        return 1;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Groups and children each have one view type, and type 0 is the case ProgressMenuCreator
        // gives a menu.
        return 0;
    }

    @Override
    public int getGroupTypeCount() {
        return 1;
    }

}
