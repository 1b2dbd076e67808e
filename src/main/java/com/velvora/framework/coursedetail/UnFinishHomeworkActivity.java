/*
 * Shows the user's unfinished homework as an expandable list grouped by course, with each course's
 * lessons as children. The list is created in onCreate, bound through UnFinishHomeworkAdapter, and
 * filled by a request started at the end of initViews whose result goes to
 * UnFinishHomeworkCallback. Group and child taps go to separate listeners built on this activity,
 * and the back button finishes it.
 */
package com.velvora.framework.coursedetail;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.DialogUtil2;
import com.velvora.framework.R;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.model.UnFinishHomework;

import java.util.ArrayList;
import java.util.List;

/**
 * 未完成课后作业
 */
public class UnFinishHomeworkActivity extends FragmentActivity
        implements View.OnClickListener {
    private ImageView backButton;
    TextView titleView;
    ExpandableListView listView;
    ViewStub emptyStub;

    ProgressDialog loadingDialog;
    List<UnFinishHomework> homeworkList;
    UnFinishHomeworkAdapter adapter;
    private RequestCallback callback = new UnFinishHomeworkCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unfinish_homework);
        // The dialog and the list must exist before initViews, which passes the list to the
        // adapter and starts the request.
        loadingDialog = DialogUtil2.createProgressDialog(this);
        homeworkList = new ArrayList<>();
        initViews();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("未完成的课后作业");
        listView = (ExpandableListView) findViewById(R.id.list_view);
        // Passing null hides the default expand arrow on every group.
        listView.setGroupIndicator(null);
        // The empty-state stub is only looked up here; this class never inflates it.
        emptyStub = (ViewStub) findViewById(R.id.vs_empty);
        backButton.setOnClickListener(this);

        adapter = new UnFinishHomeworkAdapter(this);
        adapter.setHomeworks(homeworkList);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new UnFinishGroupClickListener(this));
        listView.setOnChildClickListener(new UnFinishChildClickListener(this));

        // The list is loaded once when the activity is created, not on resume, so it is not
        // refreshed when the user returns.
        loadHomeworks();
    }

    private void loadHomeworks() {
        CourseApi.getHomeworkList(this, callback);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
