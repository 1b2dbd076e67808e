/*
 * Lists the lessons of one course inside CourseDetailActivity and decides what a tap on a lesson
 * does. The arguments supply course_id, is_free and is_buy; the list is requested when the view is
 * created and again on every CommentDialogData event, with LessonListCallback handling the result.
 * A tap first requires a bound mobile number through the host activity. It then either shows a
 * notice that the lesson is still locked, or shows the loading dialog and starts
 * FrameworkHelper.checkMobileBinding with a LessonProgressListener.
 */
package com.velvora.framework.coursedetail;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.DialogUtil2;
import com.velvora.baselib.widget.MyListView;
import com.velvora.framework.R;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.event.CommentDialogData;
import com.velvora.framework.model.LessonCourseBean;
import com.velvora.login.widget.AppWarnDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程课时介绍
 */
public class LessonListFragment extends Fragment implements AdapterView.OnItemClickListener {
    MyListView listView;
    LinearLayout footerLayout;
    private String courseId;
    private int isFree;
    int isBought;
    /**
     * Created in onCreate before onCreateView gives it to the adapter; onItemClick reads it by row
     * position.
     */
    List<LessonCourseBean> lessonList;
    LessonCourseAdapter lessonAdapter;
    ProgressDialog loadingDialog;
    /**
     * 所选课时是否未解锁
     */
    private boolean locked;
    /**
     * Id of the last tapped lesson, set on every tap that passes the mobile check.
     */
    String selectedLessonId;
    /**
     * Only ever set to true within this class, when a comment event triggers a reload.
     */
    boolean needRefresh;
    private RequestCallback listCallback = new LessonListCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is available in onCreate because the fragment is already attached.
        loadingDialog = DialogUtil2.createProgressDialog(getActivity());
        lessonList = new ArrayList<>();
        // Paired with the unregister in onDestroy so EventBus drops the fragment when it is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.fragment_lesson_list, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        // Without arguments courseId stays null and isFree and isBought stay 0.
        if (getArguments() != null) {
            courseId = getArguments().getString("course_id");
            isFree = getArguments().getInt("is_free");
            isBought = getArguments().getInt("is_buy");
        }
        listView = (MyListView) rootView.findViewById(R.id.list_view);
        footerLayout = (LinearLayout) rootView.findViewById(R.id.ll_footer);

        lessonAdapter = new LessonCourseAdapter(getActivity());
        lessonAdapter.setCourses(lessonList);
        listView.setAdapter(lessonAdapter);
        listView.setOnItemClickListener(this);

        // The request runs every time the view is created, so a recreated view fetches the list
        // again.
        loadLessons();
    }

    /**
     * Reloads the lessons on any CommentDialogData event, with no check of its contents, after
     * setting needRefresh.
     */
    public void onEventMainThread(CommentDialogData cde) {
        needRefresh = true;
        loadLessons();
    }

    /**
     * Load the lessons of the course.
     */
    private void loadLessons() {
        CourseApi.getCourseReviews(getActivity(), courseId, listCallback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 判断有没有绑定手机
        if (getActivity() != null) {
            // The cast requires CourseDetailActivity as host; without a bound mobile the tap only
            // shows the bind dialog, and with no activity the check is skipped.
            CourseDetailActivity activity = (CourseDetailActivity) getActivity();
            if (!activity.isMobileBound()) {
                activity.showBindMobileDialog();
                return;
            }
        }
        LessonCourseBean lesson = lessonList.get(position);
        selectedLessonId = lesson.lesson_id;

        // 判断是否解锁
        if ("0".equals(lesson.unlock_type)) { // 锁定
            // Only an unlock_type of "0" marks the lesson as locked; any other value, including
            // null, counts as unlocked.
            locked = true;
        } else {
            locked = false;
        }

        showUnlockDialog();
    }

    /**
     * Show lock
     */
    void showUnlockDialog() {
        // A locked lesson only gets a one-button notice with an EmptyLessonListListener, and
        // nothing is requested.
        if (locked) {
            AppWarnDialog mDialog = new AppWarnDialog(getActivity(), R.style.warn_dialog);
            mDialog.show();
            mDialog.setOneButton(true);
            mDialog.setMessage("亲，课程还没解锁。请留意解锁时间哦~");
            mDialog.setYesButton("好");
            mDialog.setListener(new EmptyLessonListListener(this));
        } else {
            // The dialog is shown only if it is not already visible, so repeated taps do not show
            // it twice.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }

            // 判断手机是否绑定
            FrameworkHelper.checkMobileBinding(isFree + "", getActivity(), new LessonProgressListener(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    RequestCallback unlockCallback = new LessonStatusCallback(this);
}
