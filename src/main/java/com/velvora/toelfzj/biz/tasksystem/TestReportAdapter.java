/*
 * List adapter for the test report, with one row per question showing its stem and a right or
 * wrong icon. getView parses the question's desc and data from JSON and strips paragraph tags from
 * the stem. It picks the icon by an exact key match for the two listening sorting types and by
 * option flags for every other type. Until setQuestions supplies a list the count is 0, and rows
 * reuse inflated views through a ViewHolder stored as the view tag.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.Models.EnumQuestionType;
import com.velvora.toelfzj.Models.TaskQuestion;
import com.velvora.toelfzj.Models.TaskQuestionData_MULTIPLE_CHOICE;
import com.velvora.toelfzj.Models.TaskQuestionDesc_CHOICE;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;

import java.util.List;

public class TestReportAdapter extends BaseAdapter {
    private List<TaskQuestion> questions;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Reassigned on every getView call for the row being drawn; they carry no state from one row
     * to the next.
     */
    private TaskQuestionData_MULTIPLE_CHOICE choiceData;
    private TaskQuestionDesc_CHOICE choiceDesc;

    public TestReportAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setQuestions(List<TaskQuestion> questions) {
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the question at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its three views are looked up once. Recycled rows reuse the
        // holder kept in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_test_report_listview_item, null);
            ViewHolder holder = new ViewHolder();
            holder.questionText = (TextView) convertView.findViewById(R.id.tv_question);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_answerStatus);
            holder.topLine = convertView.findViewById(R.id.top_line);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder)convertView.getTag();
        TaskQuestion question = questions.get(position);

        choiceData = JSONObject.parseObject(question.question_data.toJSONString(), TaskQuestionData_MULTIPLE_CHOICE.class);
        choiceDesc = JSONObject.parseObject(question.question_desc.toJSONString(), TaskQuestionDesc_CHOICE.class);
        if (null == question) {
            return convertView;
        }
        Spanned text = Html.fromHtml(choiceDesc.question_stem);
        // fromHtml renders the stem and String.valueOf drops the styling. Any literal <p> and </p>
        // still in the text are removed and "<p " is shortened to "<" before the second fromHtml
        // renders the result.
        String stem = String.valueOf(text).replace("<p>","").replace("<p ", "<").replace("</p>", "");

        holder.questionText.setText(Html.fromHtml(stem), TextView.BufferType.SPANNABLE);

        PrefsUtil.getBoolean(context, "night_style", false);
        // Computed for every row, though only the non-sorting branch reads it.
        boolean isCorrect = isAnswerCorrect(question);

        if(EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type)
                ||EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type) ){
            // sorting questions are right only when the answer matches the key exactly
            String sourceKey = choiceDesc.key.toString();
            // Both sides are compared as toString text, so the same items in a different order
            // count as wrong.
            String answer = choiceData.answer.toString();
            if(answer.equals(sourceKey)){
                holder.statusIcon.setImageResource(R.drawable.report_right);
            }else{
                holder.statusIcon.setImageResource(R.drawable.report_worng);
            }
        }else{
            if(isCorrect){
                holder.statusIcon.setImageResource(R.drawable.report_right);
            }else{
                holder.statusIcon.setImageResource(R.drawable.report_worng);
            }
        }

        // The top divider is hidden on the first row only, so the list does not start with a line.
        if (position == 0) {
            holder.topLine.setVisibility(View.GONE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Returns true only if the answer contains every option whose is_right is 1 and no other
     * option; null data, desc or options give false. With options A and C right and B wrong, {A,
     * C} passes, while {A} misses C and {A, B, C} includes B, so both fail.
     */
    private boolean isAnswerCorrect(TaskQuestion question) {
        boolean result = false;
        TaskQuestionData_MULTIPLE_CHOICE taskData = JSONObject.parseObject(question.question_data.toJSONString(), TaskQuestionData_MULTIPLE_CHOICE.class);
        TaskQuestionDesc_CHOICE choiceDesc = JSONObject.parseObject(question.question_desc.toJSONString(), TaskQuestionDesc_CHOICE.class);
        if (null == taskData || null == choiceDesc)
            return result;

        List<TaskQuestionDesc_CHOICE.QuestionChoiceOption> options = choiceDesc.options;
        if (null == options)
            return result;


        // Logs the answer and the option list under a tag before the check runs.
        LogUtil.logDebugWithTag("summer", taskData.answer.toString() + "---"+ options.toString());
        for (int i = 0; i < options.size(); i++) {
            if (1 == options.get(i).is_right) {
                if (!taskData.answer.contains(options.get(i).select_num)) {
                    return result;
                }
            } else {
                if (taskData.answer.contains(options.get(i).select_num)) {
                    return result;
                }
            }
        }

        return true;
    }

    /**
     * Holds the row's stem text, status icon and top divider so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView  questionText;
        ImageView statusIcon;
        View topLine;
    }
}
