/*
 * Displays one writing practice question inside a pager. newInstance stores the item, page
 * position, page total and the shared exam date, description and download count in the argument
 * bundle. onCreateView reads them back to fill in the question, task label, header text and page
 * counter.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.toelfzj.Models.WritePracticeBean;
import com.velvora.toelfzj.R;

public class WriteContentFragment extends Fragment {
    private TextView taskNum,question, taskTime, taskUse, taskName;
    private TextView pagesNum;
    private ImageView previousButton,nextButton;

    /**
     * The keys written here must match the ones read in onCreateView.
     */
    public static Fragment newInstance(int position, int totalCount,WritePracticeBean item,String examDate,String description,String downloadCount) {
        WriteContentFragment fragment = new WriteContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        bundle.putInt("total",totalCount);
        bundle.putSerializable("content", item);
        bundle.putString("exam_date",examDate);
        bundle.putString("description",description);
        bundle.putString("download_count", downloadCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_write_practice_content, null);
        question = (TextView) view.findViewById(R.id.question);
        taskNum = (TextView) view.findViewById(R.id.taskNum);
        taskTime = (TextView) view.findViewById(R.id.taskTime);
        taskName = (TextView) view.findViewById(R.id.taskName);
        taskUse = (TextView) view.findViewById(R.id.taskUse);
        pagesNum = (TextView) view.findViewById(R.id.pages_num);
        previousButton = (ImageView) view.findViewById(R.id.iv_previous);
        nextButton = (ImageView) view.findViewById(R.id.iv_next);

        Bundle args = getArguments();
        WritePracticeBean item = (WritePracticeBean) args.getSerializable("content");
        String examDate = args.getString("exam_date");
        String description = args.getString("description");
        String downloadCount = args.getString("download_count");
        int position = args.getInt("position");
        int totalCount = args.getInt("total");
        // The question is parsed as HTML only when present and non-empty; otherwise the layout's
        // own text stays.
        if (item != null && item.getQuestion() != null && !TextUtils.isEmpty(item.getQuestion())){
            question.setText(Html.fromHtml(item.getQuestion()));
        }
        taskTime.setText(examDate);
        taskName.setText(description);
        String downloadCountFormat = getResources().getString(R.string.have_people_use);
        // The download count string is formatted into the have_people_use resource.
        taskUse.setText(String.format(downloadCountFormat, downloadCount));
        // Label "W2" shows TASK 2; any other label shows TASK 1.
        if("W2".equals(item.getLabel())){
            taskNum.setText("TASK 2");
        }else{
            taskNum.setText("TASK 1");
        }
        // Position 3 of 10 shows "4/10".
        pagesNum.setText((position+1)+"/"+totalCount);
        // The first page hides the back arrow, the last page hides the forward arrow, and middle
        // pages make both visible. With 10 pages, position 9 hides only the forward arrow.
        if(position+1 == 1 ){
            previousButton.setVisibility(View.GONE);
        }else if(position + 1 == totalCount){
            nextButton.setVisibility(View.GONE);
        }else{
            previousButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
