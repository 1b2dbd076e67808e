/*
 * Comment tab of the course detail screen: it pages through the course's comments in an XListView,
 * starting at page 1 whenever its view is created. EvaluateCommentCallback and
 * EvaluateRefreshListener work on this fragment's page, totalPage, loadType and comments list, and
 * the adapter is given that same list.
 */
package com.velvora.framework.coursedetail;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.DialogUtil2;
import com.velvora.framework.R;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.model.CommentBean;
import com.velvora.toelfzj.views.view2.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程评价
 */
public class EvaluateFragment extends Fragment {
    XListView listView;
    View emptyView;
    CommentAdapter adapter;
    List<CommentBean> comments = new ArrayList<>();
    ProgressDialog progressDialog;
    /** 0 = first load (replace), 1 = load more (append) */
    int loadType;
    int page = 1;
    int totalPage;
    private String courseId;
    /**
     * One callback instance serves every page request, first load and load-more alike.
     */
    private RequestCallback commentCallback = new EvaluateCommentCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.fragment_evaluate, container, false);
        if (getArguments() != null) {
            courseId = getArguments().getString("course_id");
        }
        progressDialog = DialogUtil2.createProgressDialog(getActivity());
        listView = (XListView) rootView.findViewById(R.id.list_view);
        emptyView = rootView.findViewById(R.id.empty_view);
        adapter = new CommentAdapter(getActivity());
        adapter.setComments(comments);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new EvaluateRefreshListener(this));
        // Each new view starts over in first-load mode at page 1, even if the tab was shown
        // before.
        loadType = 0;
        page = 1;
        requestComments();
        return rootView;
    }

    void requestComments() {
        // Requests whatever page is current, so callers set page and loadType before calling.
        CourseApi.getCoursePage(getActivity(), courseId, page, commentCallback);
    }
}
