/*
 * Runs the saved-words screen, which shows the same letter-grouped words either as a sectioned
 * list with a letter sidebar or as a flash-card pager. onCreate starts a background load;
 * bindAdapters then builds both adapters from wordGroups, wires the pager's listeners, page
 * transformer and edge effects, and reopens the card saved by exit. The two tabs swap which
 * container is visible. Each adapter's changed flag makes a tab switch reload the words, so
 * deletes made in one mode appear in the other. exit logs progress, saves the current word and
 * releases the sound player before finishing the activity.
 */
package com.velvora.toelfzj.biz.word;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.OfflineStudyType;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordDetail;
import com.velvora.toelfzj.db.bean.OsrBean;
import com.velvora.toelfzj.db.dao.OsrDao;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.views.SideBar;
import com.velvora.toelfzj.views.TitleTextView;
import com.velvora.toelfzj.views.swipemenulistview.SwipeMenuCreator;
import com.velvora.toelfzj.views.view.XListView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyNewWordsFragment extends Fragment implements View.OnClickListener {

    LinearLayout pagerContainer;
    ViewPager cardPager;
    SideBar sideBar;
    XListView listView;

    private LinearLayout listTab;
    private LinearLayout cardTab;
    private ImageView listIcon;
    private ImageView cardIcon;
    private TextView listLabel;
    private TextView cardLabel;
    private FrameLayout listContainer;

    private SwipeMenuCreator menuCreator;

    ProgressDialog progressDialog;

    /**
     * Maps each letter to its words in insertion order; both adapters are built from it, so it
     * must be filled before bindAdapters runs.
     */
    LinkedHashMap<Character, List<NewWordDetail>> wordGroups;

    NewWordListAdapter listAdapter;
    MyNewWordCardAdapter cardAdapter;
    private EdgeEffectCompat leftEdge;
    private EdgeEffectCompat rightEdge;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    Handler handler = new UiHandler(this);

    TitleTextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is shown before the loader thread starts, so it covers the whole load.
        progressDialog = DialogUtils.createLoadingDialog(getActivity());
        SoundPlayer.getInstance(getActivity()).prepare();
        progressDialog.show();
        // The load runs off the UI thread; views are bound later in onCreateView, so nothing here
        // touches them.
        new Thread(new WordLoadRunnable(this)).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.layout_my_new_words, container, false);
        // hardware-accelerate the window
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        bindViews(view);
        return view;
    }

    /**
     * messageWhat records which switch triggered the reload: 1 when going to list mode after card
     * deletes, 2 when going to card mode after list changes.
     */
    private void reloadWords(int messageWhat) {
        // The reload runs on a new thread and the calling tab switch continues at once, so the
        // switch's later checks see the adapters as they were before the reload.
        progressDialog.show();
        new Thread(new WordReloadRunnable(this, messageWhat)).start();
    }

    /**
     * Reads wordGroups and the views found by bindViews, so it needs the load and onCreateView to
     * have finished.
     */
    final void bindAdapters() {
        
        listAdapter = new NewWordListAdapter(getActivity(), wordGroups);
        listView.setAdapter(listAdapter);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.deleteView();
        setupSwipeMenu();
        // Subtracts the number of section letters from the list's row count; 12 rows across 3
        // letters show 9.
        titleText.setText(getResources().getString(R.string.my_new_words_num,
                listAdapter.getCount() - listAdapter.getSectionLetters().length));
        listView.setOnItemClickListener(new ListItemClickListener(this));
        // The card adapter gets the same map, so both modes start from the same word order.
        cardAdapter = new MyNewWordCardAdapter(getActivity(), wordGroups);
        cardPager.setAdapter(cardAdapter);

        cardPager.setOnPageChangeListener(new CardOnPageChangeListener());

        pagerContainer.setOnTouchListener(new CardTouchListener(this));

        // grab the pager's private edge effects
        try {
            // getDeclaredField looks only at the pager's runtime class and throws rather than
            // returning null. A subclass or a renamed field therefore ends in the catch and leaves
            // both edges null, which the page listener checks for.
            Field leftFiled = cardPager.getClass().getDeclaredField(
                    "mLeftEdge");
            Field rightFiled = cardPager.getClass().getDeclaredField(
                    "mRightEdge");
            if (leftFiled != null && rightFiled != null) {
                leftFiled.setAccessible(true);
                rightFiled.setAccessible(true);
                leftEdge = (EdgeEffectCompat) leftFiled.get(cardPager);
                rightEdge = (EdgeEffectCompat) rightFiled.get(cardPager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keeps up to three pages on each side of the current one alive, so the neighbouring cards
        // that the transformer scales stay built.
        cardPager.setOffscreenPageLimit(3);
        // setPageMargin takes pixels, so this is 18 px regardless of screen density.
        cardPager.setPageMargin(18);
        cardPager.setPageTransformer(false, new ViewPagerTransformer());

        // Reopens the card whose word exit saved; an empty or missing word resolves to index 0.
        int idx = cardAdapter.indexOfWord(PrefsUtil.getString(
                getActivity(), "card_last_reviewed_word", ""));
        cardPager.setCurrentItem(idx);

        sideBar.setLetters(listAdapter.getSectionLetters());
        sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(
                this));
        // Card deletes are reported to CardDeleteCallback.
        cardAdapter.setListener(new CardDeleteCallback(this));
    }

    /**
     * Stores a deletion as an offline study record whose start and finish are the same moment and
     * whose parameters are the JSON object {"word": word}.
     */
    void logDeletedWord(String word) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("word", word);
        OsrBean osrBean = new OsrBean();
        osrBean.start_time = DateUtils.now();
        osrBean.finish_time = DateUtils.now();
        osrBean.type = OfflineStudyType.DELETENEWWORD.getName();
        osrBean.parameters = JSON.toJSONString(map);
        osrBean.uid = UserInfo.getInstance(getActivity()).userId + "";
        new OsrDao(getActivity()).insertOsr(osrBean);
    }

    /**
     * Shows the card at position at full size and opacity and its neighbours at 0.85 scale and 0.8
     * alpha, the values the transformer gives pages more than one page away.
     */
    final void applyCardScale(int position) {
        View view = cardAdapter.getViewAt(position);
        view.setAlpha(1.0f);
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        // Skips the left neighbour on the first page and the right one on the last page, which is
        // the arrow page.
        if (position - 1 != -1) {
            View leftView = cardAdapter.getViewAt(position - 1);
            leftView.setAlpha(0.8f);
            leftView.setScaleX(0.85f);
            leftView.setScaleY(0.85f);
        }
        if (position + 1 != cardAdapter.getCount()) {
            View rightView = cardAdapter.getViewAt(position + 1);
            rightView.setAlpha(0.8f);
            rightView.setScaleX(0.85f);
            rightView.setScaleY(0.85f);
        }
    }

    public void setupSwipeMenu() {
        menuCreator = new WordSwipeMenuCreator(this);
        listView.setMenuCreator(menuCreator);
        listView.setOnMenuItemClickListener(new SwipeMenuClickListener(this));
    }

    private void bindViews(View view) {
        view.findViewById(R.id.navi_back_btn).setOnClickListener(this);
        titleText = (TitleTextView) view
                .findViewById(R.id.navi_title_text);
        // Shows a count of 0 until bindAdapters sets the real total.
        titleText.setText(getResources().getString(R.string.my_new_words_num,
                0));
        pagerContainer = (LinearLayout) view.findViewById(R.id.ll_pager);
        listContainer = (FrameLayout) view
                .findViewById(R.id.fl_new_word_list);
        listIcon = (ImageView) view.findViewById(R.id.iv_list);
        listLabel = (TextView) view.findViewById(R.id.tv_list);
        cardIcon = (ImageView) view.findViewById(R.id.iv_card);
        cardLabel = (TextView) view.findViewById(R.id.tv_card);
        listTab = (LinearLayout) view.findViewById(R.id.ll_list);
        cardTab = (LinearLayout) view.findViewById(R.id.ll_card);
        listTab.setOnClickListener(this);
        cardTab.setOnClickListener(this);
        view.findViewById(R.id.ll_random_test).setOnClickListener(this);
        cardPager = (ViewPager) view.findViewById(R.id.vp_new_word);
        listView = (XListView) view.findViewById(R.id.mylistview);
        sideBar = (SideBar) view.findViewById(R.id.sidebar);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navi_back_btn:
                exit();
                break;
            case R.id.ll_list:
                EventTracker.onEvent(getActivity(), "word_listMode_listMode");
                SoundPlayer.getInstance(getActivity()).stop();
                // Card deletes reach the list only on this switch, through a reload with code 1
                // and a cleared flag.
                if (cardAdapter.isChanged()) {
                    reloadWords(1);
                    cardAdapter.setChanged(false);
                }
                pagerContainer.setVisibility(View.GONE);
                listContainer.setVisibility(View.VISIBLE);
                listIcon.setImageResource(R.drawable.new_word_list_yerrow_icon);
                listLabel.setTextColor(getResources().getColor(
                        R.color.main_theme_color));
                cardIcon.setImageResource(R.drawable.new_word_card_gray_icon);
                cardLabel.setTextColor(getResources().getColor(
                        R.color.color_d5d5d5));
                listTab.setBackgroundResource(R.drawable.my_new_word_navi_left_bg);
                cardTab.setBackground(null);
                break;
            case R.id.ll_card:
                EventTracker.onEvent(getActivity(), "word_cardMode_cardMode");
                SoundPlayer.getInstance(getActivity()).stop();
                // List changes reach the cards the same way, through a reload with code 2.
                if (listAdapter.isChanged()) {
                    reloadWords(2);
                    listAdapter.setChanged(false);
                }
                // A count of 1 means only the arrow page is left, so the pager is hidden when
                // there are no words.
                if (cardAdapter.getCount() == 1) {
                    pagerContainer.setVisibility(View.GONE);
                } else {
                    pagerContainer.setVisibility(View.VISIBLE);
                }
                listContainer.setVisibility(View.GONE);
                listIcon.setImageResource(R.drawable.new_word_list_gray_icon);
                listLabel.setTextColor(getResources().getColor(
                        R.color.color_d5d5d5));
                cardIcon.setImageResource(R.drawable.new_word_card_yerrow_icon);
                cardLabel.setTextColor(getResources().getColor(
                        R.color.main_theme_color));
                cardTab.setBackgroundResource(R.drawable.my_new_word_navi_right_bg);
                listTab.setBackground(null);
                break;
            case R.id.ll_random_test:
            	com.velvora.easyofflinelib.service.EventTracker.onEvent(getActivity(), "study_coreWord_randomTest",
            			null, null);
            	// In card mode with no words the pager is hidden too, so that case is tracked as
            	// list mode.
            	if(pagerContainer.getVisibility()==View.VISIBLE){
            		EventTracker.onEvent(getActivity(), "word_cardMode_randomTest");
            	}else{
            		EventTracker.onEvent(getActivity(), "word_listMode_randomTest");
            	}
                // The player is released before the word check, so it is released even when the
                // toast is shown instead of the test.
                SoundPlayer.getInstance(getActivity()).stop();
                SoundPlayer.getInstance(getActivity()).release();
                // The test needs at least one card besides the arrow page and a non-empty list.
                if(cardAdapter.getCount() > 1 && listAdapter.getCount() > 0){
                	startActivity(BaseActivity.createIntent(getActivity(),R.layout.fragment_new_word_test));
                }else{
                	Toast.makeText(
                            getActivity(),
                            getActivity().getResources().getString(
                                    R.string.new_word_null),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Records the word on the current card as a progress record, in the same format that
     * logDeletedWord uses.
     */
    private void logProgress() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("word", cardAdapter.getCurrentWord());
        OsrBean osrBean = new OsrBean();
        osrBean.start_time = DateUtils.now();
        osrBean.finish_time = DateUtils.now();
        osrBean.type = OfflineStudyType.NEWWORDPROGRESS.getName();
        osrBean.parameters = JSON.toJSONString(map);
        osrBean.uid = UserInfo.getInstance(getActivity()).userId + "";
        new OsrDao(getActivity()).insertOsr(osrBean);
    }

    public void exit() {
        // Progress is logged only when at least one word card exists.
        if(cardAdapter.getCount() > 1){
        	 logProgress();
        }
        // Saves the current word, or an empty string when there are no words, for bindAdapters to
        // reopen next time.
        PrefsUtil.putString(getActivity(), "card_last_reviewed_word",
                cardAdapter.getCurrentWord());
        SoundPlayer.getInstance(getActivity()).stop();
        SoundPlayer.getInstance(getActivity()).release();
        getActivity().finish();
    }

    public class CardOnPageChangeListener implements
            ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (rightEdge != null && !rightEdge.isFinished()) {
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            // count - 2 is the last word card. Dragging from it toward the arrow page shows the
            // back-to-first hint once the drag reaches 20 dp and hides it below that.
            if (position == cardAdapter.getCount() - 2) {
                if (positionOffsetPixels >= DensityUtil.dpToPx(getActivity(), 20f)) {
                    cardAdapter.getViewAt(cardAdapter.getCount() - 1)
                            .findViewById(R.id.tv_back_to_one)
                            .setVisibility(View.VISIBLE);
                } else {
                    cardAdapter.getViewAt(cardAdapter.getCount() - 1)
                            .findViewById(R.id.tv_back_to_one)
                            .setVisibility(View.GONE);
                }
            }
            if (pagerContainer != null) {
                // Redraws the container on every scroll step while the pager moves.
                pagerContainer.invalidate();
            }
        }

        @Override
        public void onPageSelected(int position) {
        	EventTracker.onEvent(getActivity(), "word_cardMode_nextCard");
            // Hides the hint on every page except the last word card, so it is not left showing
            // after swiping back.
            if (position != cardAdapter.getCount() - 2) {
                cardAdapter.getViewAt(cardAdapter.getCount() - 1)
                        .findViewById(R.id.tv_back_to_one)
                        .setVisibility(View.GONE);
            }
            // Stops sound from the previous card and gives the new index to the adapter, whose
            // speak and delete actions use it.
            cardAdapter.stopPlayback();
            cardAdapter.setPosition(position);
            // Landing on the arrow page jumps straight back to the first card without scrolling.
            // The jump selects page 0 through this same method, which resets the adapter position
            // to 0, and the first card gets the pull-in animation.
            if (position == cardAdapter.getCount() - 1) {
            	EventTracker.onEvent(getActivity(), "word_cardMode_returnFirstPage");
                cardPager.setCurrentItem(0, false);
                Animation anim = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.new_word_pull_in);
                cardAdapter.getViewAt(0).setAnimation(anim);
                anim.setAnimationListener(new AnimationEndListener(MyNewWordsFragment.this));
            }
        }
    }

    /**
     * position is each page's offset from the centre in page widths: 0 for the centred page,
     * negative to the left, positive to the right.
     */
    @SuppressLint("NewApi")
    public class ViewPagerTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();
            // Pages more than one page away stay at 0.85 scale and 0.8 alpha, and their
            // translation keeps whatever was last set.
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0.8f);
                view.setScaleX(0.85f);
                view.setScaleY(0.85f);
            } else if (position <= 1) { // [-1, 1]
                // Scale falls linearly with distance and stops at 0.85, which it reaches at 0.15
                // pages away; at 0.1 it is 0.9.
                float scaleFactor = Math.max(0.85f, 1 - Math.abs(position));
                float vMargin = pageHeight * (1 - scaleFactor) / 2;
                float hMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    // Shifts shrunken pages toward the centre by the horizontal margin minus half
                    // the vertical one; a 400 by 600 page at scale 0.9 has margins of 20 and 30
                    // and moves 5 pixels.
                    view.setTranslationX(hMargin - vMargin / 2);
                } else {
                    view.setTranslationX(-hMargin + vMargin / 2);
                }

                // Scale the page down (between 0.85 and 1)
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                float MIN_ALPHA = 0.8f;
                // Maps scale 0.85 to 1 linearly onto alpha 0.8 to 1, so a scale of 0.9 gives an
                // alpha of about 0.867.
                view.setAlpha(MIN_ALPHA + (scaleFactor - 0.85f)
                        / (1 - 0.85f) * (1 - MIN_ALPHA));
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0.8f);
                view.setScaleX(0.85f);
                view.setScaleY(0.85f);
            }
        }
    }
}
