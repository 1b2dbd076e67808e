/*
 * Shows the exam result report. initViews reads the question total from the intent and the
 * answered questions from MyApplication, counts correct answers, picks a status phrase by
 * percentage, saves the score under a paragraph id from preferences, and lists the questions below
 * a header. Tapping a question stores it on MyApplication and opens the answer analysis screen.
 * The back button ends the screen through finishReport.
 */
package com.velvora.toelfzj.biz.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.ExerciseLog;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.db.bean.BaseDataBookQuestions;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.QuestionUtils;

import java.util.List;

public class ReportViewFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView statusText, numText;

    /**
     * 题目总数
     */
    private int allSize;
    /**
     * Count from QuestionUtils.countCorrectAnswers, shown in the header and saved as the score
     * numerator.
     */
    private int correctCount;

    private ReportQuestionAdapter adapter;
    private Context context;
    private List<BaseDataBookQuestions> questions;
    private Button completeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_tpo_report, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        if (getActivity() != null) {
            // An absent extra gives 0, which the percentage step below cannot handle.
            allSize = getActivity().getIntent().getIntExtra("allSize", 0);

            MyApplication application = (MyApplication) getActivity().getApplication();
            questions = application.getBookQuestions();

            View backBtn = rootView.findViewById(R.id.navi_back_btn);
            backBtn.setOnClickListener(this);

            TextView tvNaviTitle = (TextView) rootView.findViewById(R.id.navi_title_text);
            tvNaviTitle.setText(R.string.exam_finish_title);

            listView = (ListView) rootView.findViewById(R.id.lv_report);

            completeButton = (Button) rootView.findViewById(R.id.btn_complete);
            //隐藏按钮
            completeButton.setVisibility(View.GONE);

            // Inflated without a parent and added as the list header, which shifts every item
            // position by one.
            View header = LayoutInflater.from(context).inflate(R.layout.layout_tpo_report_header, null);

            statusText = (TextView) header.findViewById(R.id.tv_exam_status);
            numText = (TextView) header.findViewById(R.id.tv_exam_num);

            //统计正确数
            correctCount = QuestionUtils.countCorrectAnswers(questions);
            // The percentage is truncated, not rounded, by cutting the float text at the dot: 7 of
            // 9 gives "77.77778" and then 77. allSize must be positive, since 0 yields "NaN" or
            // "Infinity", which have no dot and make parseInt throw.
            String percentText = (correctCount * 100f / allSize)+"";
            if(percentText.contains("."))
            {
                percentText = percentText.substring(0,percentText.indexOf("."));
            }
            int percent = Integer.parseInt(percentText);
            Log.i("jdoe","percentInt=" + percent);
            // 100 shows PERFECT, 60 to 99 GOOD JOB, 1 to 59 NOT BAD and 0 GOD BLESS YOU; a value
            // outside 0 to 100 leaves the text unset.
            if(percent == 100)//满分
            {
                statusText.setText("PERFECT!");
            }
            else if(percent >= 60 && percent < 100)//及格中间分数
            {
                statusText.setText("GOOD JOB!");
            }
            else if(percent < 60 && percent > 0)//不及格但没得0分
            {
                statusText.setText("NOT BAD!");
            }
            else if(percent ==0)//0分
            {
                statusText.setText("GOD BLESS YOU!");
            }


            // The format string receives allSize first and correctCount second.
            numText.setText(String.format(getResources().getString(R.string.exam_finish_num), allSize, correctCount));
            /**-------保存阅读、听力得分------*/
            String id = PrefsUtil.getStringInFile(context,"add_paragraph_id_file","paragraph_id_key","");
            String score = correctCount + "/" +allSize;
            ExerciseLog.saveScore(context,id,score);
            /**-------end-----------*/
            adapter = new ReportQuestionAdapter(context);

            adapter.setQuestions(questions);
            // The header is added before setAdapter, which older ListView versions require.
            listView.addHeaderView(header);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(this);
        }
    }

    /**
     * 完成
     */
    public void finishReport() {
        // Stores needFinish as true before finishing; a detached fragment does nothing.
        if (getActivity() != null) {
            PrefsUtil.putBoolean(getActivity(), "needFinish", true);
            getActivity().finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header and is ignored, so item n maps to questions index n - 1;
        // nothing happens without questions or an attached activity.
        if (null != questions && null != getActivity() && 0 < position) {

            // The analytics event depends on the stored exam type; other types log nothing.
            String type = PrefsUtil.getString(getActivity(), "exam_type", "");
            if ("listening".equals(type)) {
                EventTracker.onEvent(getActivity(), "listenPratice_report");
            } else if ("reading".equals(type)) {
                EventTracker.onEvent(getActivity(), "readPratice_report");
            }

            BaseDataBookQuestions question = questions.get(position - 1);

            MyApplication application = (MyApplication) getActivity().getApplication();
            // The question reaches the next screen through MyApplication; the intent carries only
            // its paragraph id as a string.
            application.setBookQuestion(question);

            Intent aIntent = BaseActivity.createIntent(getActivity(), R.layout.fragment_answer_analyze);
            aIntent.putExtra("parapraph_id", "" + question.paragraph_id);
            startActivity(aIntent);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back button is handled, and it ends the screen through finishReport.
        switch (id) {
            case R.id.navi_back_btn:
                finishReport();
                break;
        }
    }

}
