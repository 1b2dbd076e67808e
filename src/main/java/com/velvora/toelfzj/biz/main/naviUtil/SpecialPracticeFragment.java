/*
 * Shows the reading-practice screen with three entries (TPO list, practice by type, error
 * re-practice), a daily goal and today's finished count. onCreate builds the DAO, user info and
 * loading dialog and registers with EventBus; onDestroy unregisters. onStart asks the server for
 * the finished count through ErrorCountCallback when the network is up and the TYPE_ERROR flag is
 * set, while onResume redraws the count from ReadFinishHelper. Tapping the error entry shows the
 * dialog and starts OfflineDataService. A SyncMessageEvent then dismisses the dialog and either
 * opens error practice or warns that no wrong questions are stored.
 */
package com.velvora.toelfzj.biz.main.naviUtil;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.SyncMessageEvent;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.offlineService.OfflineDataService;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.exam.readfinish.ReadFinishHelper;
import com.velvora.toelfzj.db.dao.WrongQuestionDao;
import com.velvora.toelfzj.utils.FirstKeyManager;
import com.velvora.toelfzj.utils.LearningProgressPrefs;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.QuestionUtils;
import com.velvora.toelfzj.views.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Acts as its own click listener, so the back button and all three practice entries go through the
 * id switch in onClick.
 */
public class SpecialPracticeFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = SpecialPracticeFragment.class.getSimpleName();
    private Context context;

    private TextView contentText;

    private SelectableRoundedImageView listIcon;
    private SelectableRoundedImageView typeIcon;
    private SelectableRoundedImageView wrongIcon;

    /**
     * Package-visible so ErrorCountCallback can show and cancel it. It is built in onCreate,
     * before onStart can send any request.
     */
    ProgressDialog progressDialog;
    /**
     * Package-visible for ErrorCountCallback. It is assigned in onViewCreated, so both onResume
     * and the callback depend on the view having been created.
     */
    TextView successGoal;

    private RelativeLayout typeLayout;
    private RelativeLayout errorLayout;

    private WrongQuestionDao dbHelper;
    private UserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity, captured once and used for the DAO, prefs, analytics and intents.
        context = getActivity();
        dbHelper = new WrongQuestionDao(context);
        userInfo = UserInfo.getInstance(context);
        progressDialog = DialogUtils.createLoadingDialog(context);
        // Registering is what lets onEventMainThread receive SyncMessageEvent; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_special_practice3, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.navi_back_btn).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.navi_title_text)).setText(R.string.read_practice_title);
        view.findViewById(R.id.navi_img_right).setVisibility(View.GONE);
        view.findViewById(R.id.title_line).setVisibility(View.GONE);
        typeLayout = (RelativeLayout) view.findViewById(R.id.fl_typeLayout);
        errorLayout = (RelativeLayout) view.findViewById(R.id.fl_errorLayout);
        // 提示文字，优先使用传入的 warn_message
        contentText = (TextView) view.findViewById(R.id.tv_content);
        // The empty default means a missing warn_message extra falls back to read_txt_normal.
        String message = getActivity().getIntent().getExtras().getString("warn_message", "");
        if (TextUtils.isEmpty(message)) {
            contentText.setText(R.string.read_txt_normal);
        } else {
            contentText.setText(message);
        }
        listIcon = (SelectableRoundedImageView) view.findViewById(R.id.read_list_icon);
        listIcon.setCornerRadiiDP(6, 0, 6, 0);
        typeIcon = (SelectableRoundedImageView) view.findViewById(R.id.read_type_icon);
        typeIcon.setCornerRadiiDP(6, 0, 6, 0);
        wrongIcon = (SelectableRoundedImageView) view.findViewById(R.id.read_wrong_icon);
        wrongIcon.setCornerRadiiDP(6, 0, 6, 0);
        // 每日目标
        TextView goal = (TextView) view.findViewById(R.id.goal);
        // A zero aim leaves the goal text as the layout has it. For example, an aim of 30 is
        // formatted into read_practice_today_target as the string "30".
        int EDNum = LearningProgressPrefs.getErrorDayAimNum(context);
        if (EDNum != 0) {
            String goalStr = getResources().getString(R.string.read_practice_today_target);
            goal.setText(String.format(goalStr, EDNum + ""));
        }
        // 已完成
        successGoal = (TextView) view.findViewById(R.id.success_goal);
        String title = getResources().getString(R.string.error_exercise);
        TextView practiceType = (TextView)view.findViewById(R.id.practice_type);
        practiceType.setText(title);
        // 设置TPO练习点击事件
        view.findViewById(R.id.practice_with_listen).setOnClickListener(this);
        // 设置分类练习点击事件
        view.findViewById(R.id.practice_with_type).setOnClickListener(this);
        //设置错题重练点击事件
        view.findViewById(R.id.practice_with_err).setOnClickListener(this);

        // Defaults to "1", so the entries stay visible unless the pref holds another value.
        // INVISIBLE keeps their space, so the TPO entry does not shift.
        String showTpo = PrefsUtil.getString(getActivity(), "show_tpo", "1");
        if (!"1".equals(showTpo)) { // show_tpo 不为 1 时隐藏分类与错题入口
            typeLayout.setVisibility(View.INVISIBLE);
            errorLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, but a request is only sent under refreshErrorCount's conditions.
        refreshErrorCount();
    }

    /**
     * 网络可用且错题类型标记成立时，请求接口刷新已完成数
     */
    private void refreshErrorCount() {
        if (getActivity() != null) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                // The flag gates the request. ErrorCountCallback clears it after a numeric count,
                // so later starts skip the request while it stays false.
                if (FirstKeyManager.isFirstKeyShown(FirstKeyManager.FirstKeyType.TYPE_ERROR, getActivity())) {
                    FirstKeyManager.getInstance().fetchDailyErrorPosts(getActivity(), new ErrorCountCallback(this));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("special_practice_page");
        MobclickAgent.onResume(getActivity());
        //刷新已经完成多少题
        int NewFinishNum = ReadFinishHelper.getReadFinish(getActivity());
        String finish = getResources().getString(R.string.today_finish);
        successGoal.setText(String.format(finish, NewFinishNum));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("special_practice_page");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered first so no SyncMessageEvent reaches a destroyed fragment.
        EventBus.getDefault().unregister(this);
        LogUtil.logDebug("SpecialPracticeFragment onDestroy");
        // Detaching the background drawables' callbacks drops their references back to the icon
        // views.
        clearBackgroundCallback(listIcon);
        clearBackgroundCallback(typeIcon);
        clearBackgroundCallback(wrongIcon);
        System.gc();
    }

    /**
     * Expects a non-null view; it is only called with the icons found in onViewCreated.
     */
    private void clearBackgroundCallback(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navi_back_btn:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;

            case R.id.practice_with_listen://TPO练习
                EventTracker.onEvent(context, "readList_tpoExercise");
                startActivity(new Intent(BaseActivity.createIntent(context, R.layout.fragment_tpo)));
                break;

            case R.id.practice_with_type://分类练习
                EventTracker.onEvent(context, "readList_byTypeExercise");
                startActivity(new Intent(BaseActivity.createIntent(context, R.layout.fragment_exam_subject_type)));
                break;

            case R.id.practice_with_err://错题练习
                // Two analytics events are recorded for this tap.
                EventTracker.onEvent(getActivity(), "study_reading_error",null,null);
                EventTracker.onEvent(context, "readList_errorExercise");
                // The dialog opened here is closed in onEventMainThread.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                // Nothing opens here; the practice screen or the warning comes later from
                // onEventMainThread.
                Intent service = new Intent(getActivity(), OfflineDataService.class);
                getActivity().startService(service);
                break;

            default:
                break;
        }
    }

    private void startPracticeOrWarn() {
        // Asks for up to 20 question ids for the current user, whose id is turned into a string.
        // An empty result shows the warning to practise TPO questions first instead of opening
        // practice.
        List<String> qlist = dbHelper.getQuestionIds(userInfo.userId + "", 20);
        if (QuestionUtils.isListEmpty(qlist)) {
            DialogUtils.showWarningDialogRes(getActivity(), R.string.please_practice_tpo_question);
        } else {
            Intent intent = BaseActivity.createIntent(getActivity(), R.layout.fragment_exam_practice);
            intent.putExtra("fromType", false);
            startActivity(intent);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted SyncMessageEvent while registered. A
     * null event or a detached fragment is ignored; otherwise the dialog is cancelled before
     * practice starts or the warning is shown.
     */
    public void onEventMainThread(SyncMessageEvent event){
        if(getActivity() != null){
            if(event != null){
                if(getActivity() != null){
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                }
                startPracticeOrWarn();
            }
        }
    }
}
