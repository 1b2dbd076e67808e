/*
 * Shows a celebration screen after a reading or listening task, either for a level-up (the
 * "isShengji" intent flag is true) or for clearing a level. initViews reads the result data from
 * the host activity's intent, binds the views, fills the level flipper, prepares two bundled sound
 * clips and ends by calling showSunshine, which resets the screen and scales the top block in.
 * startRotation, onFlakesStarted and showLevelInfo are package-visible steps that this class does
 * not call itself; the listener, task and handler objects built with this fragment receive a
 * reference to it. The share button sends the typed text and stats to one of two community
 * endpoints through PostTask, and handleMessage reacts to the result with a share dialog or a
 * failure toast. The isUpgrade flag decides throughout whether upgradeData or customsData supplies
 * the numbers.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.SharedElementCallback;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONObject;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.CommunityNewsBean;
import com.velvora.toelfzj.Models.CustomsData;
import com.velvora.toelfzj.Models.EnumTaskType;
import com.velvora.toelfzj.Models.MessageTaskBean;
import com.velvora.toelfzj.Models.PostInfo;
import com.velvora.toelfzj.Models.UpgradeData;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.request.PostTask;
import com.velvora.toelfzj.utils.ActivityStack;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.ServerConfig;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.JumpTextView;
import com.velvora.toelfzj.views.flakeview.FlakeView;
import com.velvora.toelfzj.views.photoviews.utils.Bimp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeUpgradeFullFragment extends Fragment implements Handler.Callback, View.OnClickListener {
    /**
     * Length in milliseconds of the scale-in that showSunshine runs on the top block.
     */
    private static final int ANIM_DURATION = 500;
    /**
     * Result codes are read from Message.arg1, and only for messages whose what is 1.
     */
    private static final int MSG_POST_ERROR = 2;
    private static final int MSG_POST_OK = 1;
    private InputMethodManager inputMethodManager;
    private Context context;    // 上下文
    private CustomsData customsData; //闯关信息
    private MessageTaskBean messageTaskBean;
    private UpgradeData upgradeData; //升级信息
    private ImageView cupImage;
    private ImageView backImage;
    ScrollView scrollView;
    EditText shareEditText;
    private LinearLayout shareLayout;
    FrameLayout mainFrame;
    ImageView sunshineView;
    private LinearLayout topLayout;
    LinearLayout contentLayout;
    private LinearLayout readLayout;
    private JumpTextView taskNumText;
    private JumpTextView dayNumText;
    private JumpTextView percentNumText;
    private JumpTextView levelText;
    private TextView learningTypeText;
    private TextView congratulationText;

    private ViewFlipper readFlipper;
    private TextView levelTextView;//文章完成等级
    private ImageView passImage;
    private String postId; //post id
    //音波效果
    MediaPlayer mediaPlayer1;
    MediaPlayer mediaPlayer2;
    boolean audioReady;
    boolean sunshineReady;
    FlakeView flakeView;
    /**
     * Set once from the intent in initViews; showLevelInfo and share both branch on it to choose
     * between upgradeData and customsData.
     */
    boolean isUpgrade = false;  //是否是闯关数据 true是升级 false是闯关
    ShareDialog postResultDialog;
    boolean isAddingFlakes = true;

    Runnable flakeTickTask = new FlakeTickTask(this);

    Handler handler = new HomeUpgradeHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as context for the whole fragment lifetime: the input method
        // service, toasts, event tracking and the post request all use it, so onCreate must run
        // before onCreateView.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_home_level_upgrade, container, false);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the players are released, so a later onFlakesStarted skips start()
        // instead of reaching a released player.
        audioReady = false;
        // Both players are created again by initViews on the next onCreateView, so releasing them
        // here pairs with that creation.
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
        }
        if (mediaPlayer2 != null) {
            mediaPlayer2.release();
        }
        super.onDestroyView();
    }

    @Override
    public void setEnterSharedElementCallback(SharedElementCallback callback) {
        super.setEnterSharedElementCallback(callback);

    }

    /**
     * 初始化视图
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initViews(View view) {
        // All three objects come from the activity's intent, not the fragment arguments, and any
        // of them may be absent; a missing "isShengji" flag means clearance mode.
        upgradeData = (UpgradeData) getActivity().getIntent().getSerializableExtra("upgradeData");
        customsData = (CustomsData) getActivity().getIntent().getSerializableExtra("customsData");
        messageTaskBean = (MessageTaskBean) getActivity().getIntent().getSerializableExtra("messageTaskBean");
        isUpgrade = getActivity().getIntent().getBooleanExtra("isShengji",false);
        sunshineReady = true;

        cupImage = (ImageView) view.findViewById(R.id.iv_cup);
        backImage = (ImageView) view.findViewById(R.id.iv_back_img);
        backImage.setOnClickListener(this);
        scrollView = (ScrollView) view.findViewById(R.id.sv_upgrade);
        shareEditText = (EditText) view.findViewById(R.id.et_upgrade_share);

        // Both branches set the same hint; with neither object present the layout's own hint
        // stays.
        if(upgradeData!=null){
            shareEditText.setHint(R.string.task_post_community_hint_jinji);
        }else if(customsData!=null){
            shareEditText.setHint(R.string.task_post_community_hint_jinji);
        }
        shareLayout = (LinearLayout) view.findViewById(R.id.ll_upgrade_share);
        Button shareBtn = (Button) view.findViewById(R.id.btn_upgrade_share);
        shareBtn.setOnClickListener(this);
        shareEditText.setOnTouchListener(new HomeUpgradeTouchListener(this));
        mainFrame = (FrameLayout) view.findViewById(R.id.fl_main);
        sunshineView = (ImageView) view.findViewById(R.id.iv_sunshine);
        topLayout = (LinearLayout) view.findViewById(R.id.ll_top);
        readLayout = (LinearLayout) view.findViewById(R.id.ll_read);
        taskNumText = (JumpTextView) view.findViewById(R.id.tv_taskNum);
        dayNumText = (JumpTextView) view.findViewById(R.id.tv_dayNum);
        percentNumText = (JumpTextView) view.findViewById(R.id.tv_percentNum);
        contentLayout = (LinearLayout) view.findViewById(R.id.ly_content);
        levelText = (JumpTextView) view.findViewById(R.id.jtv_level);
        learningTypeText = (TextView) view.findViewById(R.id.tv_learning_type);
        congratulationText = (TextView) view.findViewById(R.id.tv_congratulation);

        // messageTaskBean is read in both modes, so the intent must carry it; learning_type is
        // matched ignoring case, and any value other than READING or LISTENING leaves the texts
        // and background as laid out.
        if(isUpgrade){
            if(messageTaskBean.learning_type.equalsIgnoreCase("READING")){
                learningTypeText.setText(getActivity().getResources().getString(R.string.home_study_read));
                readLayout.setBackgroundResource(R.drawable.home_study_top_read_bg);
            }else if(messageTaskBean.learning_type.equalsIgnoreCase("LISTENING")){
                learningTypeText.setText(getActivity().getResources().getString(R.string.home_study_listen));
                readLayout.setBackgroundResource(R.drawable.home_study_top_listen_bg);
            }
        }else{
            // Only clearance mode swaps the cup image and sets the congratulation text; upgrade
            // mode keeps the layout's cup.
            Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.cup_pass);
            cupImage.setImageBitmap(bitmap);
            if(messageTaskBean.learning_type.equalsIgnoreCase("READING")){
                congratulationText.setText(getActivity().getResources().getString(R.string.upgrade_dialog_read_pass));
                learningTypeText.setText(getActivity().getResources().getString(R.string.home_study_read));
                readLayout.setBackgroundResource(R.drawable.home_study_top_read_bg);
            }else if(messageTaskBean.learning_type.equalsIgnoreCase("LISTENING")){
                congratulationText.setText(getActivity().getResources().getString(R.string.upgrade_dialog_listen_pass));
                learningTypeText.setText(getActivity().getResources().getString(R.string.home_study_listen));
                readLayout.setBackgroundResource(R.drawable.home_study_top_listen_bg);
            }
        }


        readFlipper = (ViewFlipper) view.findViewById(R.id.read_flipper);
        // One second between flips; setupFlipper then fills the children it will cycle through.
        readFlipper.setFlipInterval(1000);
        setupFlipper();

        // Both clips are prepared synchronously from the app assets; if opening or preparing
        // either one throws IOException, audioReady stays false and onFlakesStarted plays nothing.
        mediaPlayer1 = new MediaPlayer();
        mediaPlayer2 = new MediaPlayer();
        try {
            AssetFileDescriptor af1 = getActivity().getAssets().openFd("voice1.wav");
            AssetFileDescriptor af2 = getActivity().getAssets().openFd("voice2.wav");

            mediaPlayer1.setDataSource(af1.getFileDescriptor(), af1.getStartOffset(), af1.getLength());
            mediaPlayer2.setDataSource(af2.getFileDescriptor(), af2.getStartOffset(), af2.getLength());
            mediaPlayer1.prepare();
            mediaPlayer2.prepare();
            audioReady = true;
        } catch (IOException e) {
        }

        // Runs last because it touches sunshineView, contentLayout, readFlipper and topLayout, all
        // bound above.
        showSunshine();
    }

    /**
     * Returns the screen to its starting state (hidden sunshine, empty hidden content, flipper on
     * its first child) and then grows the top block from zero to full size around its centre over
     * 500 ms with a mild overshoot; it does nothing before the views are bound.
     */
    public void showSunshine() {
        if (sunshineView != null) {
            sunshineView.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.GONE);
            contentLayout.removeAllViews();
            sunshineReady = true;
            readFlipper.stopFlipping();
            readFlipper.setDisplayedChild(0);
            LogUtil.logDebug("开始显示动画了！！！！");
            ScaleAnimation sa = new ScaleAnimation(0, 1, 0, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            sa.setDuration(ANIM_DURATION);
            sa.setInterpolator(new OvershootInterpolator(1.0f));
            topLayout.startAnimation(sa);
            sa.setAnimationListener(new SunshineAnimListener(this));
        }
    }

    /**
     * Builds the sunshine effect: a 500 ms fade-in combined with an endless linear turn of 360
     * degrees every 7 seconds; AnimationSet(false) lets each child keep its own interpolator.
     */
    final void startRotation() {
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(500);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(7000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        AnimationSet as = new AnimationSet(false);
        as.addAnimation(anim);
        as.addAnimation(rotateAnimation);

        sunshineView.startAnimation(as);
        as.setAnimationListener(new HomeUpgradeStartAnimListener(this));
        // This listener sits on the fade only, so it sees the fade's events rather than the set's,
        // which never ends because the rotation repeats.
        anim.setAnimationListener(new FlakeAnimEndListener(this));
    }

    /**
     * The second clip plays once the flakes have started falling.
     */
    final void onFlakesStarted() {
        if (audioReady) {
            mediaPlayer2.start();
        }
    }

    /**
     * Fills the three counters from the data for the current mode; correct_rate is scaled by 100
     * and truncated, so 0.876 shows as "87", while the level counter is always "20". The flipper
     * advances one child even when the data object is missing.
     */
    final void showLevelInfo() {
        if (!isUpgrade) {
            if (customsData != null && customsData.data != null) {
                taskNumText.setJumpText(customsData.data.complete_tasks);
                dayNumText.setJumpText(customsData.data.level_days);
                percentNumText.setJumpText(((int) (customsData.data.correct_rate * 100)) + "");
                levelText.setJumpText("20");
            }
        } else {
            if (upgradeData != null && upgradeData.data != null) {
                taskNumText.setJumpText(upgradeData.data.complete_tasks);
                dayNumText.setJumpText(upgradeData.data.level_days);
                percentNumText.setJumpText(((int) (upgradeData.data.correct_rate * 100)) + "");
                levelText.setJumpText("20");
            }

        }
        // The push-up animations apply only to this one showNext; clearing them afterwards makes
        // later jumps such as setDisplayedChild(0) in showSunshine happen without animation.
        readFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.level_push_up_in));
        readFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
                R.anim.level_push_up_out));

        readFlipper.showNext();

        readFlipper.setInAnimation(null);
        readFlipper.setOutAnimation(null);
    }

    /**
     * 设置容器中要滚动的文字列表
     */
    private void setupFlipper() {

        // The entries become flipper children in this order: with upgradeData present, old level,
        // new level, "30", then a pass item, e.g. "2", "3", "30", pass; without it, only "30" and
        // the pass item.
        List<String> materialList = new ArrayList<String>();
        if(upgradeData!=null) {
            materialList.add(upgradeData.data.old_level);
            materialList.add(upgradeData.data.new_level);
        }
        materialList.add("30");
        materialList.add("pass");

        readFlipper.stopFlipping();
        readFlipper.removeAllViews();

        if (materialList != null && materialList.size() > 0) {
            for (String materialName : materialList) {
                LinearLayout layout = (LinearLayout) LayoutInflater.from(
                        getActivity()).inflate(R.layout.flipper_level_item, null);
                // These fields are overwritten on each pass, so after the loop they point at the
                // views of the last item.
                levelTextView = (TextView) layout.findViewById(R.id.tv_level);
                passImage = (ImageView) layout.findViewById(R.id.iv_pass);
                passImage.setVisibility(View.VISIBLE);

                // The pass image is visible in every item; only the "pass" entry hides its level
                // text.
                if ("pass".equals(materialName)) {
                    passImage.setVisibility(View.VISIBLE);
                    levelTextView.setVisibility(View.GONE);
                } else {
                    passImage.setVisibility(View.VISIBLE);
                    levelTextView.setVisibility(View.VISIBLE);
                    levelTextView.setText(materialName);
                }
                readFlipper.addView(layout);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_img:
                getActivity().finish();
                break;
            case R.id.btn_upgrade_share:
                // The event is logged before share runs, so it is recorded even when there is no
                // network.
                EventTracker.onEvent(context, "study_riseRank_publishToSocial", null, null);
                share();

                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Always returns false; messages whose what is not 1 are ignored.
        if ((msg.what == 1)) {
            switch (msg.arg1) {
                case MSG_POST_OK:
                    // msg.obj is expected to be the response body as a JSON string; postId changes
                    // only when it parses to a post with data, otherwise the earlier value
                    // (initially null) is passed to the dialog, and the success toast shows either
                    // way.
                    PostInfo postInfo = JSONObject.parseObject((String) msg.obj, PostInfo.class);
                    if (postInfo != null) {
                        CommunityNewsBean post = postInfo.getData();
                        if (post != null) {
                            postId = post.getPost_id();
                        }
                    }
                    Toast.makeText(context, R.string.post_successed, Toast.LENGTH_SHORT).show();
                    postResultDialog = new ShareDialog(context, new ShareCallback(this, postInfo),
                            postId, "tag_id");
                    postResultDialog.show();
                    break;
                case MSG_POST_ERROR:
                    Toast.makeText(context, R.string.post_fail, Toast.LENGTH_SHORT).show();
                    // Any result code other than MSG_POST_OK toasts a failure and asks
                    // ActivityStack to finish its non-main activities.
                    ActivityStack.getInstance().finishNonMainActivities();
                    break;
                default:
                    Toast.makeText(context, R.string.post_fail, Toast.LENGTH_SHORT).show();
                    ActivityStack.getInstance().finishNonMainActivities();
                    break;
            }

        }
        return false;
    }


    /**
     * 分享内容到社区
     */
    private void share() {
        // Without a network connection only a toast is shown and no request is built.
        if (context != null) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.showToast(context, R.string.no_network);
            } else {
                Map<String, Object> map;
                Map<String, File> imgMap;
                String requestUrl;
                map = new HashMap<String, Object>();

                StringBuilder url;
                if (isUpgrade) {
                    // The full URL is communityUrl plus the path, and the bare path is passed
                    // separately as requestUrl; the clearance branch below does the same with its
                    // own path.
                    url = new StringBuilder(ServerConfig.communityUrl).append("/community/rankpost");

                    map.put("to_level", upgradeData.data.new_level);
                    map.put("task_num", upgradeData.data.complete_tasks);
                    map.put("duration", upgradeData.data.level_days);
                    // Accuracy is sent as correct_rate times 100 without the int cast used for
                    // display, so 0.876 is sent as about 87.6 rather than 87.
                    map.put("accuracy", upgradeData.data.correct_rate * 100);
                    map.put("order_num", upgradeData.data.level_rank);
                    requestUrl = "/community/rankpost";
                    // The task type follows the displayed label: only text equal to "阅读" picks the
                    // reading variant; any other text, including the layout default, picks
                    // listening.
                    if(learningTypeText.getText().equals("阅读")){
                        map.put("task_type", EnumTaskType.TASK_READ_UPDATE.getTypeName());
                    }else{
                        map.put("task_type", EnumTaskType.TASK_LISTEN_UPDATE.getTypeName());
                    }
                } else {
                    url = new StringBuilder(ServerConfig.communityUrl).append("/community/clearancepost");
                    map.put("task_num", customsData.data.complete_tasks);
                    map.put("duration", customsData.data.level_days);
                    map.put("accuracy", customsData.data.correct_rate * 100);
                    map.put("order_num", customsData.data.level_rank);
                    requestUrl = "/community/clearancepost";
                    if(learningTypeText.getText().equals("阅读")){
                        map.put("task_type", EnumTaskType.TASK_READ_CUSTOMS.getTypeName());
                    }else{
                        map.put("task_type", EnumTaskType.TASK_LISTEN_CUSTOMS.getTypeName());
                    }
                }
                // Line breaks are turned into <br> tags, so "a\nb" is sent as "a<br>b".
                String content = shareEditText.getText().toString().replaceAll("\n", "<br>");
                map.put("content", TextUtils.isEmpty(content) ? "" : content);

                imgMap = new HashMap<>();
                // Keys are numbered from zero in the order of Bimp.tempSelectBitmap, giving
                // "image[0]", "image[1]" and so on.
                for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                    File file = new File(Bimp.tempSelectBitmap.get(i).imagePath);
                    imgMap.put("image[" + i + "]", file);
                }
                // The outcome is handled by ShareResultCallback, built with this fragment; share
                // itself returns as soon as the request is started.
                PostTask task = new PostTask(context, url.toString(), requestUrl, map, new ShareResultCallback(this));
                task.post();
            }
        }
    }

}
