/*
 * Binds a list of example sentences to rows that show the original text, with the keyword
 * highlighted, and its translation. Inflated rows keep their child views in a ViewHolder stored in
 * the view tag, so recycled rows skip the lookups. The speaker icon is tagged with its row
 * position on each bind.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.toelfzj.Models.TaskQuestionDesc_WORD_CHOICE;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.KeywordHighlighter;

import java.util.List;

public class ExampleAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null; getCount then reports zero rows, so getView is never asked for an item.
     */
    private List<TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionWordInstance> instances;
    private String keyword;
    private LayoutInflater inflater;

    public ExampleAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the reference; the list is not redrawn until the owner notifies the adapter.
     */
    public void setInstances(List<TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionWordInstance> instances) {
        this.instances = instances;
    }



    @Override
    public int getCount() {
        return instances == null ? 0:instances.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the instance, so callers that need the data must
        // index the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row is inflated and its views cached once. A recycled row takes its cached holder
        // from the tag instead.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.jingting_word_example_item, null);
            holder = new ViewHolder();

            holder.originText = (TextView) convertView.findViewById(R.id.tv_origin);
            holder.translationText = (TextView) convertView.findViewById(R.id.tv_translation);
            holder.speakImage = (ImageView) convertView.findViewById(R.id.iv_speak);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionWordInstance item = instances.get(position);

        // Set on every bind because a recycled row still carries the position of the item it
        // showed before.
        holder.speakImage.setTag(position);



        // A null entry gets only the position tag; its text views are not touched.
        if (item != null) {
            String origin = item.origin;


            // The keyword and the origin text go through the highlighter, which returns styled
            // text for the TextView.
            holder.originText.setText(KeywordHighlighter.highlightKeywordHtml(context,keyword,origin));

            holder.translationText.setText(item.translation);

        }
        return convertView;
    }


    /**
     * Caches the three child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    class ViewHolder {

        TextView originText;
        TextView translationText;
        ImageView speakImage;
    }




}
