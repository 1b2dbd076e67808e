/*
 * Lists a task's questions as report rows, each with a right or wrong icon and the question stem
 * rendered from HTML. Until setQuestions is called the list is empty, because getCount returns 0
 * for a null list. Each row's click opens practice at that position through
 * ReportItemClickListener. Correctness comes from comparing the chosen answers in each question's
 * question_data with the right flags on the options in question_desc.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.Models.TaskBean;
import com.velvora.toelfzj.Models.TaskQuestion;
import com.velvora.toelfzj.Models.TaskQuestionData_MULTIPLE_CHOICE;
import com.velvora.toelfzj.Models.TaskQuestionDesc_CHOICE;
import com.velvora.toelfzj.R;

import java.util.List;

public class TaskReportAdapter extends BaseAdapter {
    Context context;
    private List<TaskQuestion> questions;
    TaskBean taskBean;


    public TaskReportAdapter(Context context) {
        this.context = context;
    }

    public void setQuestions(List<TaskQuestion> questions) {
        this.questions = questions;
    }


    public void setTaskBean(TaskBean taskBean) {
        this.taskBean = taskBean;
    }

    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    public Object getItem(int paramInt) {
        return paramInt;
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

    public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup) {
        ViewHolder localViewHolder;
        // Rows are reused: a new view is inflated, and its child views cached in a ViewHolder tag,
        // only when no recycled view is offered.
        if (paramView == null) {
            paramView = LayoutInflater.from(this.context).inflate(R.layout.layout_tpo_report_item, null);
            localViewHolder = new ViewHolder();
            localViewHolder.questionText = ((TextView) paramView.findViewById(R.id.tv_question));
            localViewHolder.statusIcon = ((ImageView) paramView.findViewById(R.id.iv_answerStatus));
            localViewHolder.topLine = paramView.findViewById(R.id.top_line);
            paramView.setTag(localViewHolder);
        } else {
            localViewHolder = (ViewHolder) paramView.getTag();
        }

        TaskQuestion localTaskQuestion = this.questions.get(paramInt);
        // The line above the first row is hidden.
        if (paramInt == 0) {
            localViewHolder.topLine.setVisibility(View.GONE);
        } else {
            localViewHolder.topLine.setVisibility(View.VISIBLE);
        }

        if (isAnswerCorrect(localTaskQuestion))
            localViewHolder.statusIcon.setImageResource(R.drawable.report_right);
        else {
            localViewHolder.statusIcon.setImageResource(R.drawable.report_worng);
        }
        // question_desc is round-tripped through a JSON string so it can be read as a
        // TaskQuestionDesc_CHOICE.
        TaskQuestionDesc_CHOICE result = JSONObject.parseObject(localTaskQuestion.question_desc.toJSONString(), TaskQuestionDesc_CHOICE.class);

        CharSequence spannable = Html.fromHtml(result.question_stem);

        // The stem is parsed as HTML, leftover <p> and </p> text is stripped, and the result is
        // parsed again. For example, "&lt;p&gt;word&lt;/p&gt;" becomes "<p>word</p>" and then
        // "word", so escaped paragraph tags do not show as literal text.
        String spannableStringResult = String.valueOf(spannable).replace("<p>", "");
        spannableStringResult = spannableStringResult.replace("</p>", "");

        spannable = Html.fromHtml(spannableStringResult);
        localViewHolder.questionText.setText(spannable, TextView.BufferType.SPANNABLE);

        // A new listener is set on each bind, so a recycled row always opens the position it now
        // shows.
        paramView.setOnClickListener(new ReportItemClickListener(this, paramInt));
        return paramView;
    }

    /**
     * A question counts as correct only if every option was chosen exactly when its is_right flag
     * is 1. With option A right and B wrong, an answer of [A] is correct, while [A, B] or [] is
     * wrong. Null parse results or a null option list give false; an empty option list gives true.
     */
    private boolean isAnswerCorrect(TaskQuestion paramTaskQuestion) {
        boolean correct = false;

        TaskQuestionData_MULTIPLE_CHOICE data_multiple_choice = JSONObject.parseObject(paramTaskQuestion.question_data.toJSONString(), TaskQuestionData_MULTIPLE_CHOICE.class);
        TaskQuestionDesc_CHOICE desc_choice = JSONObject.parseObject(paramTaskQuestion.question_desc.toJSONString(), TaskQuestionDesc_CHOICE.class);

        if (data_multiple_choice != null && desc_choice != null) {


            List<TaskQuestionDesc_CHOICE.QuestionChoiceOption> localList = desc_choice.options;
            if (localList != null) {
                int i = 0;
                while (i < localList.size()) {
                    // The first mismatch returns false at once: either a right option that was not
                    // chosen, or a wrong option that was.
                    if (1 == localList.get(i).is_right ? !data_multiple_choice.answer.contains(localList.get(i).select_num) : data_multiple_choice.answer.contains(localList.get(i).select_num))
                        return correct;
                    i += 1;
                }
                correct = true;
            }


        }
        return correct;
    }

    class ViewHolder {
        ImageView statusIcon;
        TextView questionText;
        View topLine;

    }
}
