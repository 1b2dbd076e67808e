/*
 * Shows the outcome of a finished quiz: a header with the percentage answered correctly and a hint
 * picked from four bands, above a list of the tested words. The list and the right count come from
 * the bundle that NewWordTestFragment.advance puts on the starting intent. "Next" releases the
 * sound player and starts a new test activity. Back just finishes the activity.
 */
package com.velvora.toelfzj.biz.word;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordDetail;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.views.TitleTextView;

import java.util.ArrayList;

public class NewWordTestResultFragment extends Fragment implements View.OnClickListener {

    private ListView resultListView;
    private LinearLayout nextLayout;
    NewWordAdapter adapter;

    private ArrayList<NewWordDetail> details =new ArrayList<>();
    private int rightCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bundle and keys must match those written by NewWordTestFragment.advance.
        Bundle bundle = getActivity().getIntent().getBundleExtra("bundle");
        details = (ArrayList<NewWordDetail>) bundle.getSerializable("new_word_test_key");
        rightCount =bundle.getInt("right_count");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_new_word_test_result,container,false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new NewWordAdapter(getActivity(),details);
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_word_random_header,null,false);
        TextView tvRightRate = (TextView) header.findViewById(R.id.tv_word_right_rate);
        TextView tvRightHint = (TextView) header.findViewById(R.id.tv_word_right_hint);
        // Percentage truncated to an int. Example: 7 right out of 9 gives 77.7, shown as 77%,
        // which falls in the top band. With an empty list the division gives NaN, which casts to
        // 0.
        int rate = (int)((double)rightCount/details.size()*100);
        tvRightRate.setText(rate+"%");
        // Bands: 75 and up, 50 to 74, 25 to 49, below 25.
        if(rate>=75){
            tvRightHint.setText(getActivity().getResources().getString(R.string.new_word_right_hint_100));
        }else if(rate>=50){
            tvRightHint.setText(getActivity().getResources().getString(R.string.new_word_right_hint_75));
        }else if(rate>=25){
            tvRightHint.setText(getActivity().getResources().getString(R.string.new_word_right_hint_50));
        }else{
            tvRightHint.setText(getActivity().getResources().getString(R.string.new_word_right_hint_25));
        }

        // The header is added before setAdapter, as older ListView versions require.
        resultListView.addHeaderView(header);
        resultListView.setAdapter(adapter);


    }


    private void initViews(View view) {
        view.findViewById(R.id.navi_back_btn).setOnClickListener(this);
        TitleTextView titleTextView = (TitleTextView) view.findViewById(R.id.navi_title_text);
        titleTextView.setText(R.string.new_word_random_title);

        resultListView = (ListView) view.findViewById(R.id.lv_word_test_result);
        nextLayout = (LinearLayout) view.findViewById(R.id.ll_random_test_next);
        nextLayout.setOnClickListener(this);

        resultListView.setOnItemClickListener(new ResultItemClickListener(this));

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.navi_back_btn:
                getActivity().finish();
                break;
            case R.id.ll_random_test_next:
                EventTracker.onEvent(getActivity(), "word_randomTest_nextGroup");
                SoundPlayer.getInstance(getActivity()).stop();
                // Sound is stopped and released before this activity is replaced by a fresh test.
                SoundPlayer.getInstance(getActivity()).release();

                startActivity(BaseActivity.createIntent(getActivity() , R.layout.fragment_new_word_test));
                getActivity().finish();
                break;
        }
    }
}
