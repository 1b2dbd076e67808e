/*
 * Serves as one host activity whose screen is picked at launch, either from a layout id passed by
 * createIntent or from a toelfezjnew deep link. onCreate applies window flags, the day or night
 * theme and the content view in that order, then pushes itself on ActivityStack and registers with
 * EventBus; onDestroy undoes both. Theme changes arrive as MessageEvent and rebuild the page, back
 * key presses are routed to whichever known fragment is present, and quick repeated touches are
 * dropped except on five exam and word layouts.
 */
package com.velvora.toelfzj.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.velvora.login.LoginActivity;
import com.velvora.toelfzj.Models.MessageEvent;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.community.CommunityChatFragment;
import com.velvora.toelfzj.biz.community.PostContentFragment;
import com.velvora.toelfzj.biz.community.PostDetailFragment;
import com.velvora.toelfzj.biz.community.PostMessageFragment;
import com.velvora.toelfzj.biz.community.ThematicSiftFragment;
import com.velvora.toelfzj.biz.exam.AnswerAnalyzeFragment;
import com.velvora.toelfzj.biz.exam.ExamExerciseFragment;
import com.velvora.toelfzj.biz.exam.ExamListeningPracticeFragment;
import com.velvora.toelfzj.biz.exam.ExamPracticeFragment;
import com.velvora.toelfzj.biz.exam.ReportViewFragment;
import com.velvora.toelfzj.biz.fanting.FantingPracticeFragment;
import com.velvora.toelfzj.biz.listening.ListeningContentFragment;
import com.velvora.toelfzj.biz.seat.MySubscribeSeatFragment;
import com.velvora.toelfzj.biz.tasksystem.FanTingPracticeMainFragment;
import com.velvora.toelfzj.biz.tasksystem.JingTingContentFragment;
import com.velvora.toelfzj.biz.tasksystem.ListenPracticeFragment;
import com.velvora.toelfzj.biz.tasksystem.ListenPracticeMainFragment;
import com.velvora.toelfzj.biz.tasksystem.TestListenMainFragment;
import com.velvora.toelfzj.biz.tasksystem.TestReadMainFragment;
import com.velvora.toelfzj.biz.word.MyNewWordsFragment;
import com.velvora.toelfzj.biz.word.NewWordTestFragment;
import com.velvora.toelfzj.biz.word.ReviewStudyManagerFragment;
import com.velvora.toelfzj.biz.word.ReviewSummaryFragment;
import com.velvora.toelfzj.biz.word.WordFilterFragment;
import com.velvora.toelfzj.biz.word.WordFirstStudyDetailFragment;
import com.velvora.toelfzj.biz.word.WordFirstStudyFragment;
import com.velvora.toelfzj.biz.word.WordGroupBuildFragment;
import com.velvora.toelfzj.biz.word.WordParaphraseFragment;
import com.velvora.toelfzj.biz.word.WordPracticeFragment;
import com.velvora.toelfzj.biz.word.WordStudyManagerFragment;
import com.velvora.toelfzj.biz.write.WriteContentManagerFragment;
import com.velvora.toelfzj.utils.ActivityStack;
import com.velvora.toelfzj.utils.PollingUtils;
import com.velvora.toelfzj.utils.ClickThrottle;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.PrefsUtil;

import de.greenrobot.event.EventBus;

public class BaseActivity extends FragmentActivity {

    /**
     * Marks pages that should not run the window service; read from the isNoWindow extra, forced
     * on for the course list, course detail and register layouts, and used by onResume.
     */
    private boolean noWindow = false;
    /**
     * Layout id from the param_layout_res extra, 0 when none was passed; with 0 onEventMainThread
     * skips recreate and every layout comparison in this class fails.
     */
    int layoutRes = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 需要实现此功能的layout，务必设置param_layout_res参数
        Intent it = getIntent();
        if (it != null) {
            layoutRes = it.getIntExtra("param_layout_res", 0);
            //读取是否为无窗口页面的标记
            noWindow = it.getBooleanExtra("isNoWindow", false);
           // These three pages never show the window, whatever the isNoWindow extra says.
           if(layoutRes==R.layout.fragment_courselist||layoutRes==R.layout.fragment_course_detail||layoutRes==R.layout.fragment_register){
               noWindow=true;
           }
            applyWindowFlags(layoutRes);
        }
        
        // 设置当前主题
        if (PrefsUtil.getBoolean(this, "night_style", false)) {
            // The theme is chosen from the saved night_style preference before any setContentView
            // below, since a later setTheme does not restyle views that were already inflated.
            setTheme(R.style.NightTheme);
        } else {
            setTheme(R.style.DayTheme);
        }

        // This is the same Intent as it above, so the extras put below land on the activity's own
        // intent before the page layout is inflated.
        Intent intent = getIntent(); //获取外部传入的intent
        // A plain launch has no scheme or data, which fails every deep-link branch and leaves only
        // the layoutRes branch.
        String scheme = intent.getScheme();
        Uri data = intent.getData();
        System.out.println("scheme:"+scheme);

        // For scheme toelfezjnew the host picks the page and query parameters become extras; only
        // when no host below matches is the layout from the extras used, and if that is 0 too no
        // content view is set.
        if (data != null && "toelfezjnew".equals(scheme) && "community".equals(data.getHost())) {
            String dataString = intent.getDataString();
            String post_id = data.getQueryParameter("post_id");
            if (!TextUtils.isEmpty(post_id)) {
                intent.putExtra("post_id", post_id);
                setContentView(R.layout.fragment_postdetail);
            }
            String topic_id = data.getQueryParameter("topic_id");
            if (!TextUtils.isEmpty(topic_id)) {
                intent.putExtra("topicId", topic_id);
                setContentView(R.layout.fragment_topic_details);
            }
        } else if(data != null && "toelfezjnew".equals(scheme) && "thematic".equals(data.getHost())) {

            String id = data.getQueryParameter("thematic_id");
            String type = data.getQueryParameter("thematic_type");
            // Both thematic pages need a logged-in user; if the user is not logged in, or id or
            // type is empty, no content view is set.
            boolean isLogin = UserInfo.getInstance(getApplicationContext()).isLogin();
            if(!TextUtils.isEmpty(id) && !TextUtils.isEmpty(type)) {
                // Type 3 opens the chat page with only the id; any other non-empty type, as in
                // thematic_id=12&thematic_type=1, opens the sift page with both values.
                if ("3".equals(type)) {
                    if(isLogin) {
                        intent.putExtra("thematic_id", id);
                        setContentView(R.layout.fragment_chat);
                    }
                } else {
                    if (isLogin) {
                        intent.putExtra("thematic_type", type);
                        intent.putExtra("thematic_id", id);
                        setContentView(R.layout.fragment_thematic_sift);
                    }
                }
            }

        } else if (data != null && "toelfezjnew".equals(scheme) && "evaluation_system_toelfezj_home".equals(data.getHost())) {
            // This path leaves layoutRes at its extra value, 0 if the link carried none, so
            // isStudyLayout reports false for this page.
            setContentView(R.layout.fragment_study);
        } else if (layoutRes != 0) {
            // Launches built with createIntent land here.
            setContentView(layoutRes);
        }

        //压入堆栈
        ActivityStack.getInstance().push(this);
        //EventBus注册
        EventBus.getDefault().register(this);
        //初始化ImageLoader
        ((MyApplication) (getApplication())).initImageLoader();
    }
    
    /**
     * Undoes onCreate's ActivityStack push and EventBus registration, so a destroyed instance is
     * neither on the stack nor sent MessageEvent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);

        //EventBus取消注册
        EventBus. getDefault().unregister(this);
    }
    
    // 夜间模式的开关
    public void onEventMainThread(MessageEvent event) {
        // EventBus delivers this on the main thread. Recreating rebuilds the views and fragments of
        // layoutRes in the theme that onCreate reads from the saved flag (inflating the layout
        // again would add its <fragment> twice); pages opened by deep link are not rebuilt.
        LogUtil.logDebug("是否为夜间模式：" + event.isNight());
        // Where layoutRes is 0 only setTheme runs, and that leaves already inflated views in the
        // old theme.
        if (event.isNight()) {
            setTheme(R.style.NightTheme);
        } else {
            setTheme(R.style.DayTheme);
        }
        if (layoutRes != 0) {
            recreate();
        }
    }
    
    /**
     * Turns on hardware acceleration for the whole window; onCreate calls it for each launch that
     * has an intent, before the theme and the content view are set.
     */
    private void applyWindowFlags(int layoutRes) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
    
    /**
     * Compares only the layout that came through param_layout_res, so the study page opened by the
     * evaluation deep link gives false.
     */
    public boolean isStudyLayout() {
        if (layoutRes == R.layout.fragment_study) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts the window service on each resume through PollingUtils, passing true for normal pages
     * and false for pages marked noWindow; onPause adds nothing to the default.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (noWindow == false) {
            PollingUtils.startWindowService(this, true);
        } else {
            PollingUtils.startWindowService(this, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The action bar home button goes straight to onBackPressed, so the fragment checks in
     * onKeyDown do not run for it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the usual launch intent; the layout id it carries is inflated by onCreate and is also
     * what theme recreation, the touch throttle and isStudyLayout compare against.
     */
    public static Intent createIntent(Context context, int layoutRes) {
        Intent it = new Intent(context, BaseActivity.class);
        it.putExtra("param_layout_res", layoutRes);
        return it;
    }
    
    public static Intent createLoginIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }
    
    /**
     * Routes a back key press to the first known fragment found, checking container ids in a fixed
     * order; returning true consumes the press, so the default back handling does not finish the
     * activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // If a layout held several of these fragments, the earlier check in this chain
                // would win.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.examPracticeFragment);
                if (fragment instanceof ExamPracticeFragment) {
                    ExamPracticeFragment fm = (ExamPracticeFragment) fragment;
                    // Closing the enlarged view comes first; a later press then reaches
                    // exitPractice while the practice is unfinished, and a finished practice falls
                    // through to the checks below.
                    if (fm.isBigViewShowing()) {
                        fm.setBigViewVisible(false);
                        return true;
                    } else if (!fm.isFinished()) {
                        // 询问是否退出考试页面
                        fm.exitPractice();
                        return true;
                    }
                }
                
                fragment = getSupportFragmentManager().findFragmentById(R.id.examExerciseFragment);
                if (fragment instanceof ExamExerciseFragment) {
                    ExamExerciseFragment fm1 = (ExamExerciseFragment) fragment;
                    if (fm1.isOriginalVisible()) {
                        fm1.setOriginalVisible(false);
                        return true;
                    } else if (!fm1.isFinished()) {
                     // 询问是否真的退出
                        fm1.showQuitDialog();
                        return true;
                    } else {
                        // After finish the press is not consumed, so the checks
                        // below and the default handling still run.
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                
                fragment = getSupportFragmentManager().findFragmentById(R.id.examListenPracticeFragment);
                if (fragment instanceof ExamListeningPracticeFragment) {
                    ExamListeningPracticeFragment fm2 = (ExamListeningPracticeFragment) fragment;
                    // Like the exercise page: unfinished asks through showQuitDialog, finished
                    // sets RESULT_OK, finishes and lets the press continue down the chain.
                    if (!fm2.isFinished()) {
                    // 询问是否真的退出
                       fm2.showQuitDialog();
                       return true;
                    } else {
                      setResult(RESULT_OK);
                      finish();
                    }
                }
                fragment = getSupportFragmentManager().findFragmentById(R.id.mySubscribeSeatFragment);
                if (fragment instanceof MySubscribeSeatFragment) {
                    // finishWithResult runs without a return, so the press still goes through the
                    // remaining checks and the default handling.
                    MySubscribeSeatFragment fm5 = (MySubscribeSeatFragment) fragment;
                    fm5.finishWithResult();  
                }
                
                fragment = getSupportFragmentManager().findFragmentById(R.id.answerAnalyzeFragment);
                if (fragment instanceof AnswerAnalyzeFragment) {
                    AnswerAnalyzeFragment fm3 = (AnswerAnalyzeFragment) fragment;
                    // Only analysis opened from a practice consumes the press; otherwise the chain
                    // goes on and may end in the default handling.
                    if (fm3.isFromPractice()) {
                        fm3.exitAnalysis();
                        return true;
                    }
                }
                
                fragment = getSupportFragmentManager().findFragmentById(R.id.reportViewFragment);
                // The report page always consumes the press and leaves closing to finishReport.
                if (fragment instanceof ReportViewFragment) {
                    ReportViewFragment fm4 = (ReportViewFragment) fragment;
                    fm4.finishReport();
                    return true;
                }
                
                fragment = getSupportFragmentManager().findFragmentById(R.id.listeningContentFragment);
                // The press is consumed after releasePlayer, so the default back handling does not
                // run for this page.
                if (fragment instanceof ListeningContentFragment) {
                    ListeningContentFragment fm6 = (ListeningContentFragment) fragment;
                    fm6.releasePlayer();
                    return true;
                }
                
                // From here on each matched fragment consumes the press, so that page's own method
                // decides whether and how to leave.
                fragment = getSupportFragmentManager().findFragmentById(R.id.wordFilterFragment);
                if (fragment instanceof WordFilterFragment) {
                    WordFilterFragment fm7 = (WordFilterFragment) fragment;
                    fm7.onBackPressed();
                    return true;
                }

                fragment = getSupportFragmentManager().findFragmentById(R.id.wordFirstStudyFragment);
                if (fragment instanceof WordFirstStudyFragment) {
                    WordFirstStudyFragment fm8 = (WordFirstStudyFragment) fragment;
                    fm8.showExitDialog();
                    return true;
                }
                
                fragment = getSupportFragmentManager().findFragmentById(R.id.wordFirstStudyDetailFragment);
                if (fragment instanceof WordFirstStudyDetailFragment) {
                    WordFirstStudyDetailFragment fm11 = (WordFirstStudyDetailFragment) fragment;
                    fm11.showExitDialog();
                    return true;
                }
                
                fragment = getSupportFragmentManager().findFragmentById(R.id.wordGroupBuildFragment);
                if (fragment instanceof WordGroupBuildFragment) {
                    WordGroupBuildFragment fm10 = (WordGroupBuildFragment) fragment;
                    fm10.showExitDialog();
                    return true;
                }
                
                fragment = getSupportFragmentManager().findFragmentById(R.id.reviewSummaryFragment);
                if (fragment instanceof ReviewSummaryFragment) {
                    ReviewSummaryFragment fm13 = (ReviewSummaryFragment) fragment;
                    fm13.showExitDialog();
                    return true;
                }
                
                fragment = getSupportFragmentManager().findFragmentById(R.id.wordParaphraseFragment);
                if (fragment instanceof WordParaphraseFragment) {
                    WordParaphraseFragment fm12 = (WordParaphraseFragment) fragment;
                    fm12.showExitDialog();
                    return true;
                }
                
                fragment = getSupportFragmentManager().findFragmentById(R.id.wordStudyManagerFragment);
                if (fragment instanceof WordStudyManagerFragment) {
                    WordStudyManagerFragment fm14 = (WordStudyManagerFragment) fragment;
                    fm14.handleBack();
                    return true;
                }
                
                fragment = getSupportFragmentManager().findFragmentById(R.id.wordPracticeFragment);
                if (fragment instanceof WordPracticeFragment) {
                    WordPracticeFragment fm9 = (WordPracticeFragment) fragment;
                    fm9.saveAndExit();
                    return true;
                }
                
                fragment = getSupportFragmentManager().findFragmentById(R.id.reviewStudyManagerFragment);
                if (fragment instanceof ReviewStudyManagerFragment) {
                    ReviewStudyManagerFragment fm15 = (ReviewStudyManagerFragment) fragment;
                    fm15.goBack();
                    return true;
                }
                
                fragment = getSupportFragmentManager().findFragmentById(R.id.fantingPracticeFragment);
                if (fragment instanceof FantingPracticeFragment) {
                    FantingPracticeFragment fm16 = (FantingPracticeFragment) fragment;
                    fm16.exitPlayer();
                    return true;
                }

                fragment = getSupportFragmentManager().findFragmentById(R.id.postdetailFragment);
                if (fragment instanceof PostDetailFragment) {
                    PostDetailFragment fm17 = (PostDetailFragment) fragment;
                    fm17.finishWithResult();
                    return true;
                }
                fragment = getSupportFragmentManager().findFragmentById(R.id.postmessage_Fragment);
                if (fragment instanceof PostMessageFragment) {
                    PostMessageFragment fm18 = (PostMessageFragment) fragment;
                    fm18.handleBack();
                    return true;
                }
                fragment = getSupportFragmentManager().findFragmentById(R.id.postcontent_Fragment);
                if (fragment instanceof PostContentFragment) {
                    PostContentFragment fm19 = (PostContentFragment) fragment;
                    fm19.handleBack();
                    return true;
                }
                fragment = getSupportFragmentManager().findFragmentById(R.id.jingtingContent_fragment);
                if (fragment instanceof JingTingContentFragment) {
                    JingTingContentFragment fm20 = (JingTingContentFragment) fragment;
                    fm20.goBack();
                    return true;
                }
                fragment = getSupportFragmentManager().findFragmentById(R.id.testReadMain_fragment);
                if (fragment instanceof TestReadMainFragment) {
                    TestReadMainFragment fm21 = (TestReadMainFragment) fragment;
                    fm21.exitTest();
                    return true;
                }
                fragment = getSupportFragmentManager().findFragmentById(R.id.testListenMain_fragment);
                if (fragment instanceof TestListenMainFragment) {
                    TestListenMainFragment fm22 = (TestListenMainFragment) fragment;
                    fm22.handleBack();
                    return true;
                }
                fragment = getSupportFragmentManager().findFragmentById(R.id.testListenPractice_fragment);
                if (fragment instanceof ListenPracticeFragment) {
                    ListenPracticeFragment fm23 = (ListenPracticeFragment) fragment;
                    fm23.releaseAndExit();
                    return true;
                }
                fragment = getSupportFragmentManager().findFragmentById(R.id.testFanTingMain_fragment);
                if (fragment instanceof FanTingPracticeMainFragment) {
                    FanTingPracticeMainFragment fm24 = (FanTingPracticeMainFragment) fragment;
                    fm24.release();
                    return true;
                }
                fragment = getSupportFragmentManager().findFragmentById(R.id.myNewWordsFragment);
                if (fragment instanceof MyNewWordsFragment) {
                    MyNewWordsFragment fm25 = (MyNewWordsFragment) fragment;
                    fm25.exit();
                    return true;
                }
                fragment = getSupportFragmentManager().findFragmentById(R.id.newWordTestFragment);
                if (fragment instanceof NewWordTestFragment) {
                    NewWordTestFragment fm26 = (NewWordTestFragment) fragment;
                    fm26.showExitDialog();
                    return true;
                }
                fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_thematic_sift);
                if (fragment instanceof ThematicSiftFragment) {
                    ThematicSiftFragment fm27 = (ThematicSiftFragment) fragment;
                    fm27.onBackClick();
                    return true;
                }
                fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_chat);
                if (fragment instanceof CommunityChatFragment) {
                    CommunityChatFragment fm28 = (CommunityChatFragment) fragment;
                    fm28.handleBack();
                    return true;
                }

                fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_learning_practice_main);
                if (fragment instanceof ListenPracticeMainFragment) {
                    ListenPracticeMainFragment fm29 = (ListenPracticeMainFragment) fragment;
                    fm29.showGiveUpDialog();
                    return true;
                }

                fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_write_content_manager);
                if (fragment instanceof WriteContentManagerFragment) {
                    WriteContentManagerFragment fm30 = (WriteContentManagerFragment) fragment;
                    fm30.goBack();
                    return true;
                }
            }
        }

        // Reached for other keys, for events that are not ACTION_DOWN, when no fragment matched,
        // or when a matched block did not return.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Drops a touch-down when ClickThrottle.isFastClick() reports true; returning true without
     * calling super keeps that down event from reaching the window's views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //考试界面和单词模块不适用
        if (layoutRes == R.layout.fragment_exam_exercise || layoutRes == R.layout.fragment_exam_practice
                    || layoutRes == R.layout.fragment_answer_analyze || layoutRes == R.layout.fragment_word_core
                        || layoutRes == R.layout.fragment_new_word ) {
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN && ClickThrottle.isFastClick()) {
            // The exam exercise, exam practice, answer analysis and two word layouts take the
            // empty branch, so isFastClick is not called for their touches; deep-link pages have
            // layoutRes 0 and are throttled.
            return true;
        }
        
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reports the flag after onCreate's override, so the course list, course detail and register
     * layouts read true here.
     */
    public boolean isNoWindow() {
        return noWindow;
    }

}
