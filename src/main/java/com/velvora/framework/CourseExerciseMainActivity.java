/*
 * Runs a lesson's exercise as a sequence of question fragments. onCreate fetches the questions,
 * and the success callback stores them and fires the first TaskFanduNextEvent itself; each
 * fragment posts the next event after its answered submit. Every event replaces the current
 * CourseExerciseFragment with one for questions[index] and advances index; once index reaches
 * questionCount, completion is tracked, a toast shown and the activity closed. String events
 * "hide" and "show" from fragments toggle the control bar, and the EventBus registration runs from
 * onCreate to onDestroy.
 */
package com.velvora.framework;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DialogUtil2;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.framework.course.ExerciseRequest;
import com.velvora.framework.event.BackPressedEvent;
import com.velvora.framework.model.CourseExerciseResponse;
import com.velvora.framework.model.KeHouQuestionType;
import com.velvora.framework.model.QuestionDesc;
import com.velvora.toelfzj.Models.TaskFanduNextEvent;
import com.velvora.framework.util.ListUtils;
import com.velvora.framework.util.TrackingEventBuilder;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CourseExerciseMainActivity extends FragmentActivity
{
    private final String appTag = "sampleapp";
    private ImageView closeButton;
    private TextView titleView;
    /**
     * Base title; updateTitle appends the progress count to it.
     */
    private String title = "课后作业  ";
    private int index, total;// 当前是第几道题目，总共多少题
    private RelativeLayout controlBar;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    /**
     * Fallback lesson id, also used when the intent supplies an empty one.
     */
    private String lessonId = "2";
    List<QuestionDesc> questions;
    ProgressDialog progressDialog;
    /**
     * Zero until a load succeeds, and also for an empty list; while it is zero, next events are
     * ignored.
     */
    int questionCount;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_exercise_main);
        fragmentManager = getSupportFragmentManager();
        EventBus.getDefault().register(this);
        progressDialog = DialogUtil2.createProgressDialog(this);
        initViews();
    }

    /**
     * Reads the lesson id, total and starting index from the intent. total is used only for the
     * title, not to bound the sequence.
     */
    private void initViews()
    {
        lessonId = getIntent().getStringExtra("lesson_id");
        total = getIntent().getIntExtra("total", 0);
        index = getIntent().getIntExtra("index", 0);
        if (TextUtils.isEmpty(lessonId))
            lessonId = "2";
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(title);

        closeButton = (ImageView) findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        controlBar = (RelativeLayout) findViewById(R.id.control_bar);
        loadQuestions();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The BackPressedEvent is posted after the default back handling has run.
        EventBus.getDefault().post(new BackPressedEvent());
    }

    private void updateTitle()
    {
        // Example: index 0 and total 5 give the suffix "(1/5)". It runs before index++, so it
        // shows the 1-based number of the question being added.
        titleView.setText(title + "(" + (index + 1) + "/" + total + ")");
    }

    /**
     * Only "hide" and "show" change anything; any other string event is ignored.
     */
    public void onEventMainThread(String event)
    {
        if ("hide".equals(event))
        {
            controlBar.setVisibility(View.GONE);
        }
        else if ("show".equals(event))
        {
            controlBar.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(TaskFanduNextEvent next)
    {
        if (questionCount == 0)
            return;
        FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        if (index < questionCount)
        {
            updateTitle();
            if (currentFragment != null)
            {
                transaction.remove(currentFragment);
            }
            currentFragment = new CourseExerciseFragment();
            // Example: index 4 with questionCount 5 gives 5 >= 5, so this fragment gets the finish
            // label.
            boolean isFinal = index + 1 >= questionCount;
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFinally", isFinal);
            QuestionDesc question = questions.get(index);
            // A null question skips the type check, so its bundle has no "type" and the fragment
            // falls back to -1, the text layout.
            if (question != null)
            {
                String qType = question.question_type;
                if (KeHouQuestionType.READING_INTENSIVE.getQuestion_type()
                        .equals(qType)
                        || KeHouQuestionType.READING_SIMPLE_CHOICE
                                .getQuestion_type().equals(qType)
                        || KeHouQuestionType.SIMPLE_INTENSIVE
                                .getQuestion_type().equals(qType))
                {
                    bundle.putInt("type", 1);
                }
                else if (KeHouQuestionType.LISTENING_INTENSIVE
                        .getQuestion_type().equals(qType)
                        || KeHouQuestionType.LISTENING_SIMPLE_CHOICE
                                .getQuestion_type().equals(qType))
                {
                    bundle.putInt("type", 0);
                }
                else
                {
                    // An unknown question type returns before commit and before index++, so the
                    // current fragment stays and the next event tries the same question again.
                    return;
                }
            }
            bundle.putSerializable("question", questions.get(index));
            bundle.putString("lesson_id", lessonId);
            // Appending "" turns the user id into a String for the bundle.
            bundle.putString("user_id", UserInfo.getInstance(this).userId + "");
            currentFragment.setArguments(bundle);
            transaction.add(R.id.fragment_container, currentFragment);
            // index advances only after the fragment for the current question is built.
            index++;
        }
        else
        {
            // All questions are done; the empty transaction is still committed below.
            FrameworkHelper.trackEvent(this, "course_homework_completeQuestion", TrackingEventBuilder.build("course_homework_completeQuestion", lessonId,
                    "", "course_unfinishedHomework"));
            ErrorToaster.show(this, "完成练习");
            onBackPressed();
        }
        // commitAllowingStateLoss lets the swap go through even after the activity state has been
        // saved, such as when an event arrives while paused.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Page tracking starts and ends in step with onResume and onPause.
        MobclickAgent.onPageStart("course_homework");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("course_homework");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadQuestions()
    {
        // Without network a toast is shown and nothing loads, so questionCount stays 0 and next
        // events are ignored.
        if (!NetworkUtils.isNetworkAvailable(this))
        {
            ErrorToaster.show(this, R.string.network_unavailable);
            return;
        }
        ExerciseRequest.fetchExercise(this, lessonId, requestCallback);
    }

    /**
     * Shows a progress dialog while the request runs, hides it on finish or error, and toasts the
     * error.
     */
    private RequestCallback requestCallback = new RequestCallback()
    {

        @Override
        public void onRequestSuccess(String data)
        {
            try
            {
                CourseExerciseResponse response = JSON.parseObject(data,
                        CourseExerciseResponse.class);
                if (response != null)
                {
                    // The status code is appended to "" before comparing, so a numeric 200 and the
                    // string "200" both match; any other code leaves the activity without
                    // questions.
                    if ("200".equals(response.getStatus_code() + ""))
                    {
                        questions = response.data;
                        if (ListUtils.isEmpty(questions))
                        {
                            questionCount = 0;
                        }
                        else
                        {
                            questionCount = questions.size();
                        }
                        // Calls the event handler directly to show the first question, with index
                        // starting at the intent value.
                        onEventMainThread(new TaskFanduNextEvent());
                    }
                }
            }
            catch (Exception e)
            {
                // A parse failure is logged and no question is shown.
                Logger.error("json数据异常");
                Logger.error(e);
            }
        }

        @Override
        public void onRequestPreExecute()
        {
            if (progressDialog != null && !progressDialog.isShowing())
            {
                progressDialog.show();
            }
        }

        @Override
        public void onRequestFinish()
        {
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.cancel();
            }
        }

        @Override
        public void onRequestError(RequestError error)
        {
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.cancel();
            }
            ErrorToaster.show(CourseExerciseMainActivity.this, error);
        }

        @Override
        public void onRequestCancel()
        {
        }
    };
}
