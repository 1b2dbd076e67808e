/*
 * Shows a home page with two text carousels, one fed by a jijing list and one by a seat list, each
 * as a pair of ViewFlippers where the "no" variant belongs to the no-course layout. onCreateView
 * binds the views and animates them in, and onResume fills the carousels from JSON string arrays
 * cached in preferences. HomeListEvent posts from EventBus refill the carousels on the main
 * thread. Every fill goes through fillFlipper, which rebuilds a flipper's children and starts
 * rotation only for two or more items while the page is not hidden. The hidden flag is shared
 * between the visibility hint callback and fillFlipper.
 */
package com.velvora.toelfzj.biz.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.HomeListEvent;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.AnimationHelper;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 *  首页页面，展示机经与抢座轮播信息。
 *
 */
public class EasyMainFragment extends Fragment implements OnClickListener{

    private static final String TAG = EasyMainFragment.class.getSimpleName();
    private LinearLayout noCourseLayout;
    private LinearLayout haveCourseLayout;
    private TextView courseWarnText;
    private TextView courseNumText;
    private ViewFlipper jijingFlipper;
    private ViewFlipper noJijingFlipper;
    private ViewFlipper seatFlipper;
    private ViewFlipper noSeatFlipper;
    private LinearLayout seatLayout;
    private TextView seatText,jijingText;
    private Button jijingButton,seatButton;
    private ImageView jijingImage,seatImage;
    /**
     * Inverse of the last visibility hint; fillFlipper reads it to decide whether a rebuilt
     * multi-item flipper starts rotating.
     */
    private boolean hidden = false;
    /**
     * Chooses, in onResume, between refilling the course-side flippers from cache and filling the
     * no-course flippers with the cache or a fallback tip.
     */
    private boolean cacheReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, not from view creation, so an event can
        // arrive before onCreateView has bound the flippers; onEventMainThread checks for that.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding and calling this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.hidden = !isVisibleToUser;
        // When the page becomes hidden, running jijing flippers are stopped and keep their
        // children. When it becomes visible again, multi-item jijing flippers start flipping.
        if (isVisibleToUser) {
            if(jijingFlipper != null && jijingFlipper.getChildCount() > 1){
                jijingFlipper.startFlipping();
            }
            if(noJijingFlipper != null && noJijingFlipper.getChildCount() > 1){
                noJijingFlipper.startFlipping();
            }
        } else {
            if(jijingFlipper != null && jijingFlipper.isFlipping()){
                jijingFlipper.stopFlipping();
            }
            if(noJijingFlipper != null && noJijingFlipper.isFlipping()){
                noJijingFlipper.stopFlipping();
                LogUtil.logDebugWithTag("summer", "执行了");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.layout_easymain, container, false);
        initViews(view);
        return view;
    }

    /**
     * Binds every view field and wires both buttons to this fragment. Each of the four flippers
     * loads its own copy of the same push-up in/out animations. It ends with animateViews, which
     * needs the texts, images and no-variant flippers bound here.
     */
    private void initViews(View view){
        haveCourseLayout = (LinearLayout) view.findViewById(R.id.ll_haveCourse);
        noCourseLayout = (LinearLayout) view.findViewById(R.id.ll_noCourse);
        courseWarnText = (TextView) view.findViewById(R.id.tv_courseWarnHaveCourse);
        courseNumText = (TextView) view.findViewById(R.id.tv_easymain_course_num);
        seatText = (TextView) view.findViewById(R.id.tv_easymain_seat);
        jijingText = (TextView) view.findViewById(R.id.tv_easymain_jijing);
        jijingImage = (ImageView) view.findViewById(R.id.iv_main_jijing);
        seatImage = (ImageView) view.findViewById(R.id.iv_main_seat);
        seatButton = (Button) view.findViewById(R.id.btn_main_seat);
        jijingButton = (Button) view.findViewById(R.id.btn_main_jijing);
        jijingButton.setOnClickListener(this);
        seatButton.setOnClickListener(this);

        jijingFlipper = (ViewFlipper) view.findViewById(R.id.jijingFlipper);
        noJijingFlipper = (ViewFlipper) view.findViewById(R.id.noJijingFlipper);
        jijingFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.api_push_up_in));
        jijingFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.api_push_up_out));
        noJijingFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.api_push_up_in));
        noJijingFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.api_push_up_out));

        seatFlipper = (ViewFlipper) view.findViewById(R.id.seatFlipper);
        seatFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.api_push_up_in));
        seatFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.api_push_up_out));
        noSeatFlipper = (ViewFlipper) view.findViewById(R.id.noSeatFlipper);
        noSeatFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.api_push_up_in));
        noSeatFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.api_push_up_out));
        seatLayout = (LinearLayout) view.findViewById(R.id.ll_seatLayout);
        animateViews();

    }

    /**
     * 首页轮播数据刷新
     * @param event
     */
    public void onEventMainThread(HomeListEvent event)
    {
        // EventBus delivers events to methods named onEventMainThread on the main thread, so views
        // can be touched here directly.
        if(event != null){
            // Returns quietly when the event arrives before the view exists.
            if(jijingFlipper == null || noJijingFlipper == null){
                return;
            }
            int listType = event.getType();
            // Any non-null event switches the page to the no-course layout, even when the type
            // matches neither branch and no flipper is refilled.
            haveCourseLayout.setVisibility(View.GONE);
            noCourseLayout.setVisibility(View.VISIBLE);

            //刷新轮播数据（0：机经，1：抢座）
            if(listType == 0 && event.getJijingList() != null){
                // A type 0 event with three strings rebuilds noJijingFlipper with three rows and
                // starts rotation if the page is not hidden. A null list leaves the flippers
                // untouched.
                fillFlipper(noJijingFlipper, event.getJijingList());
            }else if(listType == 1 && event.getJijingList() != null){
                fillFlipper(noSeatFlipper, event.getJijingList());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        //umeng统计
        if (getActivity() != null) {
            // The page start and session resume here are paired with onPageEnd and onPause in
            // onPause.
            MobclickAgent.onPageStart("easymain_page");
            MobclickAgent.onResume(getActivity());
        }

        if(getActivity() != null){
            // With cacheReady true, the course-side flipper is refilled from the cached JSON
            // array, and an empty cache leaves it as it was. Otherwise the no-course flipper gets
            // the cache, or a single tip line when nothing is cached.
            if(jijingFlipper != null && cacheReady) {
                String easyMainJijingCache = PrefsUtil.getString(getActivity(), "jijing_list_time", "");
                if(!TextUtils.isEmpty(easyMainJijingCache)){
                    // parseArray turns the cached JSON array text into a list of strings; for
                    // example, ["a","b"] gives two rows that rotate.
                    List<String> jijingList = JSON.parseArray(easyMainJijingCache, String.class);
                    fillFlipper(jijingFlipper, jijingList);
                }
            }else{
                if(noJijingFlipper != null){
                    String easyMainJijingCache = PrefsUtil.getString(getActivity(), "jijing_list_time", "");
                    if(!TextUtils.isEmpty(easyMainJijingCache)){
                        List<String> jijingList = JSON.parseArray(easyMainJijingCache, String.class);
                        fillFlipper(noJijingFlipper, jijingList);
                    }else{
                        // As a one-item list, the tip is shown by fillFlipper as a static line
                        // without rotation.
                        List<String> jijingList = new ArrayList<String>();
                        jijingList.add(getResources().getString(R.string.easymain_nojijing_tips));
                        fillFlipper(noJijingFlipper, jijingList);
                    }
                }
            }
            if(seatFlipper != null && cacheReady){
                String easyMainSeatCache = PrefsUtil.getString(getActivity(), "seat_list_seat", "");
                if(!TextUtils.isEmpty(easyMainSeatCache)){
                    List<String> seatList = JSON.parseArray(easyMainSeatCache, String.class);
                    fillFlipper(seatFlipper, seatList);
                }
            }else{
                if(noSeatFlipper != null){
                    // With no network, the seat carousel shows one no-network tip and the method
                    // returns here, so the seat switch and login check below are not run on this
                    // resume.
                    if(!NetworkUtils.isNetworkAvailable(getActivity())){
                        List<String> seatList = new ArrayList<String>();
                        seatList.add(getResources().getString(R.string.seat_nonet_tips));
                        fillFlipper(noSeatFlipper, seatList);
                        return;
                    }
                    String easyMainSeatCache = PrefsUtil.getString(getActivity(), "seat_list_seat", "");
                    if(!TextUtils.isEmpty(easyMainSeatCache)){
                        List<String> seatList = JSON.parseArray(easyMainSeatCache, String.class);
                        fillFlipper(noSeatFlipper, seatList);
                    }
                }
            }
            

            //刷抢座开关
            String show_seat = PrefsUtil.getString(getActivity(), "show_seat", "1");
            // The switch defaults to "1" (shown) when nothing is stored. Any other value hides the
            // seat block with INVISIBLE, which keeps its space, and removes the button listener so
            // taps do nothing.
            if("1".equals(show_seat)){
                seatLayout.setVisibility(View.VISIBLE);
                seatButton.setOnClickListener(this);
            }else{
                seatLayout.setVisibility(View.INVISIBLE);
                seatButton.setOnClickListener(null);
            }
            
            boolean isLogin = UserInfo.getInstance(getActivity()).isLogin();
            // Logged-out users see the no-course text with the count hidden. When logged in, both
            // views keep whatever the layout or earlier code set.
            if(!isLogin){
                courseNumText.setVisibility(View.GONE);
                courseWarnText.setText(R.string.easymain_nocourse);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Replays the entry animation each time the fragment is shown again through a hide/show
        // transaction.
        if(!hidden){
            animateViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            MobclickAgent.onPageEnd("easymain_page");
            MobclickAgent.onPause(getActivity());
        }
        // Jijing rotation stops while paused; the next fill or visibility hint can start it again.
        if(jijingFlipper != null && jijingFlipper.isFlipping()){
            jijingFlipper.stopFlipping();
        }
        if(noJijingFlipper != null && noJijingFlipper.isFlipping()){
            noJijingFlipper.stopFlipping();
        }
        
    }

    /**
     * fillFlipper:轮播填充数据.
     *
     * @param viewFlipper
     */
    private void fillFlipper (ViewFlipper viewFlipper , List<String> data) {
        // Stopping and clearing first makes each call a full replacement, so repeated fills never
        // stack old rows.
        viewFlipper.stopFlipping();
        viewFlipper.removeAllViews();

        // A null or empty list leaves the flipper blank and stopped.
        if ( data== null || data.size() <= 0) {
            return;
        }
        // A single item is shown still, since rotating one child would only replay the same row.
        if(data.size() == 1){
            // The item is inflated with no parent, so its root layout attributes are not applied,
            // and addView gives it the flipper's default params.
            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.flipper_warn_item, null);
            textView.setText(data.get(0));
            viewFlipper.addView(textView);
        }else{
            for (String name : data) {
                TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.flipper_warn_item, null);
                textView.setText(name);
                viewFlipper.addView(textView);
            }
            
            // Flipping starts only while hidden is false. It starts out false and afterwards holds
            // the inverse of the last visibility hint.
            if(!hidden){
                viewFlipper.startFlipping();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored once the fragment is detached from its activity.
        if(getActivity() != null){
            boolean isLogin = UserInfo.getInstance(getActivity()).isLogin();
            switch (v.getId()) {
                // Each branch records an analytics event first and then routes by login state.
                case R.id.rl_jijing:
                case R.id.btn_main_jijing://GRE排行榜按钮
                    EventTracker.onEvent(getActivity(), "home_greExp");
                    // Logged-in users open the ranking screen. Otherwise the login screen opens
                    // only when a network is available, and a toast explains the lack of network
                    // when it is not.
                    if(isLogin){
                        startActivity(BaseActivity.createIntent(getActivity(), R.layout.fragment_gre_ranking));
                    }else{
                        if(NetworkUtils.isNetworkAvailable(getActivity())){
                            startActivity(BaseActivity.createLoginIntent(getActivity()));
                        }else{
                            ToastUtils.showToast(getActivity(), R.string.login_nonetwork_tips);
                        }
                    }
                    
                    break;
                case R.id.rl_seat:
                case R.id.btn_main_seat://抢座页面按钮
                    EventTracker.onEvent(getActivity(), "home_robSeat");
                    // The seat tap is recorded under two event names, the second through the
                    // four-argument overload with null extras.
                    com.velvora.easyofflinelib.service.EventTracker.onEvent(getActivity(), "seat_miji_robSeat", null, null);

                    // For a logged-in user this branch only records the events above.
                    if(!isLogin){
                        if(NetworkUtils.isNetworkAvailable(getActivity())){
                            startActivity(BaseActivity.createLoginIntent(getActivity()));
                        }else{
                            ToastUtils.showToast(getActivity(), R.string.login_nonetwork_tips);
                        }
                    }
                    break;
                
                case R.id.rl_course://课程页面按钮
                    EventTracker.onEvent(getActivity(), "homeCourse_myCourse");
                    break;
                
                default:
                    break;
            }
        }
       
    }

    /**
     * animateViews:给抢座、机经页面元素添加动画效果.
     *
     */
    private void animateViews() {
        // One Animation object is started on all six views, so they run on a single shared
        // timeline.
        Animation textAm = AnimationHelper.createTranslateAnimation(0, 0, -0.8f, 0);
        jijingText.startAnimation(textAm);
        seatText.startAnimation(textAm);
        jijingImage.startAnimation(textAm);
        seatImage.startAnimation(textAm);
        noSeatFlipper.startAnimation(textAm);
        noJijingFlipper.startAnimation(textAm);
    }
}
