/*
 * List adapter for a report screen that shows each question's text and a right or wrong icon.
 * setQuestions only stores the list, so the caller has to notify the adapter of the change itself.
 * getView recycles rows through a view holder, decrypts the question text when is_epo is 1, and
 * picks the icon set according to the night_style preference.
 */
package com.velvora.toelfzj.biz.exam;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.db.bean.BaseDataBookQuestions;
import com.velvora.toelfzj.utils.PrefsUtil;

import easy.core.Decryption;

import java.util.List;

public class ReportQuestionAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    public ReportQuestionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private List<BaseDataBookQuestions> questions;

    public void setQuestions(List<BaseDataBookQuestions> questions) {
        this.questions = questions;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setQuestions is
        // called.
        return questions == null ? 0 : questions.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the question object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportQuestionViewHolder holder;
        // New rows are inflated and their holder is bound once; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_tpo_report_item, null);
            holder = new ReportQuestionViewHolder();
            holder.questionView = (TextView) convertView.findViewById(R.id.tv_question);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.iv_answerStatus);

            holder.topLine = convertView.findViewById(R.id.top_line);
            convertView.setTag(holder);
        } else {
            holder = (ReportQuestionViewHolder) convertView.getTag();
        }

        BaseDataBookQuestions question = questions.get(position);
        if (question != null) {
            // The HTML is parsed here and converted back to a string below, so the markup is
            // stripped before the optional decryption and the second parse.
            Spanned spanned = Html.fromHtml(question.question);
            // 解密
            if ("1".equals("" + question.is_epo)) {
                holder.questionView.setText(Html.fromHtml(Decryption.instance().decrypt("" + spanned)));
            } else {
                holder.questionView.setText(Html.fromHtml("" + spanned));
            }
            if (PrefsUtil.getBoolean(context, "night_style", false)) {
                // Only an isAnswerCorrect of 1 shows the correct icon; any other value shows the
                // wrong one.
                if (question.isAnswerCorrect == 1) {
                    holder.statusImage.setImageResource(R.drawable.report_view_night_ture);
                } else {
                    holder.statusImage.setImageResource(R.drawable.report_view_night_wrong);
                }

            } else {
                if (question.isAnswerCorrect == 1) {
                    holder.statusImage.setImageResource(R.drawable.report_right);
                } else {
                    holder.statusImage.setImageResource(R.drawable.report_worng);
                }

            }

            // The divider above the first row is hidden.
            if (position == 0)
                holder.topLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds a row's child views so that findViewById runs only once per inflated row.
     */
    class ReportQuestionViewHolder {
        TextView questionView;
        ImageView statusImage;
        View topLine;

    }
}
