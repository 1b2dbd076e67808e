/*
 * Shows the courses related to one course and opens a new CourseDetailActivity for the tapped one.
 * The course_id argument is read when the view is created, and a request through
 * CourseApi.getCourseOutline starts at once with a RelateCourseCallback. relateCourses is the list
 * bound to RelateCourseAdapter. Each tap also sends a tracking event with page_code course_detail
 * before opening the page.
 */
package com.velvora.framework.coursedetail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.DialogUtil2;
import com.velvora.baselib.util.Logger;
import com.velvora.baselib.widget.MyListView;
import com.velvora.framework.R;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.model.RelateCourse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 相关课程
 */
public class RelateFragment extends Fragment implements AdapterView.OnItemClickListener {
    MyListView listView;
    LinearLayout footerLayout;
    private String courseId;
    /**
     * Created in onCreate before onCreateView binds it to the adapter; onItemClick reads it by
     * position.
     */
    List<RelateCourse> relateCourses;
    RelateCourseAdapter relateAdapter;
    ProgressDialog loadingDialog;
    private RequestCallback relateCallback = new RelateCourseCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = DialogUtil2.createProgressDialog(getActivity());
        relateCourses = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.fragment_relate_course, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        // Without arguments courseId stays null and the request is still sent with it.
        if (getArguments() != null) {
            courseId = getArguments().getString("course_id");
        }

        listView = (MyListView) rootView.findViewById(R.id.list_view);
        footerLayout = (LinearLayout) rootView.findViewById(R.id.ll_footer);

        relateAdapter = new RelateCourseAdapter(getActivity());
        relateAdapter.setCourses(relateCourses);
        listView.setAdapter(relateAdapter);
        listView.setOnItemClickListener(this);

        // Runs every time the view is created, so a recreated view fetches the list again.
        loadRelatedCourses();
    }

    /**
     * Load related courses.
     */

    private void loadRelatedCourses() {
        CourseApi.getCourseOutline(getActivity(), courseId, relateCallback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The key and value lists are parallel, so the first key, page_code, takes the first
            // value, course_detail.
            EventTracker.onEvent(getActivity(), "course_detail_relatedCourseClick",
                    Arrays.asList(new String[]{"page_code"}), Arrays.asList(new String[]{"course_detail"}));

            // The id is joined to an empty string so it is passed as a String extra; an
            // out-of-range position or any other failure is logged and no page opens.
            RelateCourse course = relateCourses.get(position);
            Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
            intent.putExtra("course_id", "" + course.course_id);
            startActivity(intent);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

}
