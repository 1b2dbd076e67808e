/*
 * Binds multiple-choice options to rows that show the option number followed by a period, then the
 * option text. Inflated rows keep their views in a ViewHolder in the view tag and are recycled.
 * The top divider is turned on for the first row, and the footer divider is hidden only on the
 * last.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.toelfzj.Models.TaskQuestionDesc_WORD_CHOICE;
import com.velvora.toelfzj.R;

import java.util.List;

public class WordOptionAdapter extends BaseAdapter{

    private Context context;
    private List<TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionChoiceWordOption> options;

    public WordOptionAdapter(Context context) {
        this.context = context;
    }

    public void setOptions(List<TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionChoiceWordOption> options) {
        this.options = options;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not reached before setOptions.
        return options == null ? 0:options.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the option object for the position and assumes options has been set.
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {

            // Inflated only when there is no row to recycle; a recycled row reuses the holder
            // stored in its tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.jingting_word_choose_item, null);
            holder = new ViewHolder();

            holder.instanceText = (TextView) convertView.findViewById(R.id.instance);
            holder.listLine = convertView.findViewById(R.id.list_line);
            holder.choiceLayout = (LinearLayout) convertView.findViewById(R.id.tv_ll);
            holder.selectNumText = (TextView) convertView.findViewById(R.id.select_num);
            holder.footerLine = convertView.findViewById(R.id.fooder_list_line);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionChoiceWordOption item = options.get(position);

        if (item != null) {
            // This divider is only ever made visible here. Other positions keep whatever state the
            // inflated or recycled row already has.
            if(position == 0){
                holder.listLine.setVisibility(View.VISIBLE);
            }
            // With 4 options, position 3 hides the footer and positions 0 to 2 show it, so a
            // recycled row is always corrected.
            if(position == (options.size() - 1)){
                holder.footerLine.setVisibility(View.GONE);
            }else{
                holder.footerLine.setVisibility(View.VISIBLE);
            }

            // A select_num of 2 is shown as "2.".
            holder.selectNumText.setText(item.select_num+".");
            holder.instanceText.setText(item.select_text);

        }

        return convertView;
    }


    class ViewHolder {

        TextView instanceText;
        TextView selectNumText;
        LinearLayout choiceLayout;
        View listLine;
        View footerLine;
    }


}
