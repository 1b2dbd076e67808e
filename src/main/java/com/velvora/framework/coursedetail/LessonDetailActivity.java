/*
 * Shows one lesson: a header with lesson information and an entry to its course, followed by a
 * list of homework items bound through LessonHomeworkAdapter. The lesson id comes from the
 * starting intent's "lesson_id" extra, and the data is requested again on every onResume with a
 * LessonDetailCallback built on this activity. Tapping a homework row builds a JSON description of
 * the exercise and hands it to FrameworkHelper.openHomeworkByType. The activity is registered on
 * EventBus from onCreate to onDestroy, so a CommentDialogData event can trigger a check for a
 * lesson comment prompt.
 */
package com.velvora.framework.coursedetail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.util.DialogUtil2;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.R;
import com.velvora.framework.FrameworkHelper;
import com.velvora.framework.PlayRecordActivity;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.event.CommentDialogData;
import com.velvora.framework.model.HomeworkBean;
import com.velvora.framework.model.LessonDetailCourse;
import com.velvora.framework.model.LessonDetailLesson;
import com.velvora.framework.util.FromKeyStore;
import com.velvora.framework.util.ListUtils;
import com.velvora.framework.view.HelperImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 课时详情页
 */
public class LessonDetailActivity extends FragmentActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView backButton;
    TextView titleView;
    ListView listView;
    /**
     * 课时相关字段
     */
    ImageView lessonIcon;
    TextView lessonTitle;
    TextView lessonTimeView;
    TextView lessonStatusView;
    TextView lessonCountView;
    ImageView lessonTypeIcon;
    TextView actionText;
    LinearLayout bottomBar;
    HelperImageView shareButton;
    /**
     * Created in onCreate before initViews gives it to lessonAdapter; onItemClick indexes it by
     * list position minus one.
     */
    List<HomeworkBean> homeworkList;
    LessonHomeworkAdapter lessonAdapter;
    ProgressDialog loadingDialog;
    /**
     * Read from the intent in initViews; it is null when the extra is absent and is then sent as
     * is with every request.
     */
    private String lessonId; // 需要上一个Activity进行传递
    int lessonType;
    /**
     * Sent as "total" with the speaking, word and simple homework requests.
     */
    int homeworkTotal;  // 作业的数量（用于答题页使用）
    LessonDetailLesson lesson;
    LessonDetailCourse course;

    /**
     * Field initializers run before onCreate, so the callback already exists for the first
     * loadLessonDetail in onResume.
     */
    private RequestCallback callback = new LessonDetailCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_detail);
        loadingDialog = DialogUtil2.createProgressDialog(this);
        // The dialog and the list must exist before initViews, which hands the list to the
        // adapter.
        homeworkList = new ArrayList<>();
        initViews();
        // Paired with the unregister in onDestroy; without it EventBus would keep a reference to a
        // finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        lessonId = getIntent().getStringExtra("lesson_id");
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.list_view);
        backButton.setOnClickListener(this);

        lessonAdapter = new LessonHomeworkAdapter(this);
        lessonAdapter.setHomeworkList(homeworkList);

        // The header is inflated without a parent, so its views are looked up on headerView rather
        // than through the activity.
        View headerView = LayoutInflater.from(this).inflate(
                R.layout.header_lesson_detail, null);
        lessonIcon = (ImageView) headerView.findViewById(R.id.iv_lesson_icon);
        lessonTitle = (TextView) headerView.findViewById(R.id.tv_lesson_name);
        lessonTimeView = (TextView) headerView.findViewById(R.id.tv_lesson_time);
        lessonStatusView = (TextView) headerView.findViewById(R.id.tv_lesson_status);
        lessonCountView = (TextView) headerView.findViewById(R.id.tv_lesson_count);
        lessonTypeIcon = (ImageView) headerView.findViewById(R.id.iv_lesson_type);
        actionText = (TextView) headerView.findViewById(R.id.tv_action);
        courseEntry = (RelativeLayout) headerView.findViewById(R.id.rl_course);
        courseEntry.setOnClickListener(this);
        bottomBar = (LinearLayout) findViewById(R.id.ll_bottom);
        shareButton = (HelperImageView) findViewById(R.id.iv_helper);
        shareButton.setOnClickListener(this);

        // The header takes list position 0, which is why onItemClick ignores position 0 and reads
        // homeworkList at position - 1; adding it before setAdapter also suits older platform
        // versions that reject headers added afterwards.
        listView.addHeaderView(headerView);
        listView.setAdapter(lessonAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume refreshes the homework list each time the user comes back to this
        // screen.
        loadLessonDetail();
    }

    private void loadLessonDetail() {
        CourseApi.getHomeworkWorks(this, lessonId, callback);
    }

    private RelativeLayout courseEntry;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            // 点击课程 跳转课程详情页
        } else if (v.getId() == R.id.rl_course) {
            // lessonType 1 opens the course detail only once course has been loaded; type 3 opens
            // PlayRecordActivity for this lesson as "delayed"; any other type ignores the tap.
            if (lessonType == 1) {
                if (course != null) {
                    Intent intent = new Intent(this, CourseDetailActivity.class);
                    intent.putExtra("course_id",
                            course.course_id);
                    startActivity(intent);
                }
            } else if (lessonType == 3) {
                // Saves "fromLessonDetail" so the check in onEventMainThread matches when a
                // CommentDialogData event later arrives.
                FromKeyStore.saveFromKey(LessonDetailActivity.this, "fromLessonDetail");
                Intent intent = new Intent();
                intent.setClass(this, PlayRecordActivity.class);
                intent.putExtra("lesson_type", "delayed");
                intent.putExtra("lesson_id", lessonId);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.iv_helper) {
            // course can still be null before the data arrives; the exception is then caught and
            // logged and customer service does not open.
            try {
                FrameworkHelper.openCustomerService(this, "课时详情", course.course_name);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

    }

    /**
     * 点击进入各种作业页面
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position为0的时候是课时相关的信息
        if (position < 1) return;
        try {
            // This local lesson comes from the adapter and hides the field of the same name.
            LessonDetailLesson lesson = lessonAdapter.getLesson();
            // When the lesson's homework_type is "2", every homework row opens the same POST
            // homework for the lesson's post_id, whichever row was tapped.
            if ("2".equals(lesson.homework_type)) {
                JSONObject object = new JSONObject();
                object.put("homework_type", "POST");
                object.put("post_id", lesson.post_id);
                object.put("lesson_id", lessonId);
                FrameworkHelper.openHomeworkByType(this, object);
                return;
            }

            // 列表项从头部之后开始计数
            HomeworkBean mHomework = homeworkList.get(position - 1);
            // POST 和 非POST两种情况
            if ("POST".equals(mHomework.question_type)) {
                JSONObject object = new JSONObject();
                object.put("homework_type", "POST");
                object.put("post_id", lesson.post_id);
                object.put("lesson_id", lessonId);
                FrameworkHelper.openHomeworkByType(this, object);
            } else {
                // Both speaking kinds go to the SPEAKING page with question_index from
                // ListUtils.indexOfQuestion over the whole list, plus the row's place in the list
                // as "index"; for example, tapping list position 3 sends index 2.
                if ("SPEAKING_INTENSIVE".equals(mHomework.question_type) || "SPEAKING_SIMPLE".equals(mHomework.question_type)) {
                    JSONObject object = new JSONObject();
                    object.put("lesson_id", lessonId);
                    object.put("homework_type", "SPEAKING");
                    object.put("question_index", ListUtils.indexOfQuestion(this.homeworkList, mHomework.question_id, mHomework.question_type));
                    object.put("total", homeworkTotal);
                    object.put("index", position - 1);
                    FrameworkHelper.openHomeworkByType(this, object);
                } else if ("WORD_INTENSIVE".equals(mHomework.question_type)) {
                    // WORD sends the tapped question_id itself instead of a computed
                    // question_index.
                    JSONObject object = new JSONObject();
                    object.put("lesson_id", lessonId);
                    object.put("homework_type", "WORD");
                    object.put("index", position - 1);
                    object.put("total", homeworkTotal);
                    object.put("question_id", mHomework.question_id);
                    FrameworkHelper.openHomeworkByType(this, object);
                } else { // 其他类型作业
                    // Every other question type falls back to the SIMPLE page, which gets
                    // question_index and total but no row index.
                    JSONObject object = new JSONObject();
                    object.put("lesson_id", lessonId);
                    object.put("homework_type", "SIMPLE");
                    object.put("question_index", ListUtils.indexOfQuestion(this.homeworkList, mHomework.question_id, mHomework.question_type));
                    object.put("total", homeworkTotal);
                    FrameworkHelper.openHomeworkByType(this, object);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a JSON put error or a position with no matching homework entry,
            // is logged and the tap does nothing.
            Logger.logException(e);
        }
    }

    /**
     * EventBus calls this on the main thread; it acts only when the stored from-key is
     * "fromLessonDetail", then requests the underway lesson for the event's id and passes the
     * result, with the event, to LessonCommentCheckCallback.
     */
    public void onEventMainThread(CommentDialogData event) {
        if (event != null && "fromLessonDetail".equals(FromKeyStore.getFromKey(this))) {
            Logger.log("onEventMainThread: CourseBackEvent判断是否弹出评价");
            CourseApi.getUnderwayLesson(this, event.getId(), new LessonCommentCheckCallback(this, event));
        }
    }

}
