/*
 * Word review screen that shows a lesson's words either as a list grouped by first letter, with a
 * letter side bar, or as a swipeable pager of flip cards. On creation a loading dialog is shown,
 * views are bound from the activity's intent extras, and the words are requested from the server.
 * setupListAndCards builds both adapters from letterGroups, so it may run only after letterGroups
 * has been set. Switching tabs regroups the words on a background thread when the mode being left
 * reports changes, and a message code tells which mode that was. Leaving, by the back button or by
 * starting the random test, stops sound, finishes the activity and posts a back-pressed event.
 */
package com.velvora.toelfzj.biz.course;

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

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.callback.HandlerRequestCallback;
import com.velvora.baselib.callback.RequestCallback;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.request.RequestManager;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.framework.course.CourseApi;
import com.velvora.framework.event.BackPressedEvent;
import com.velvora.framework.config.ApiConfig;
import com.velvora.toelfzj.Models.CourseQuestionWord;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.request.ParamStringRequest;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.utils.NetworkUtils;
import com.velvora.toelfzj.utils.PrefsUtil;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.views.SideBar;
import com.velvora.toelfzj.views.TitleTextView;
import com.velvora.toelfzj.views.view.XListView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * <p>类描述：<br>单词回顾页</p>
 */
public class NewWordsFragment extends Fragment implements View.OnClickListener {

	/**
	 * Also used to build the tag set on the words request, so requests from this screen share one
	 * tag.
	 */
	private static final String TAG = NewWordsFragment.class.getSimpleName();

	ViewPager viewPager;

	/**
	 * Words keyed by their upper-cased first character in ascending order; both adapters and the
	 * side bar's letters are built from this one map.
	 */
	TreeMap<Character, List<CourseQuestionWord>> letterGroups;
	List<CourseQuestionWord> words;

	NewWordListAdapter listAdapter;
	NewWordCardAdapter cardAdapter;

    LinearLayout cardPagerContainer;
    ProgressDialog progressDialog;

    private TitleTextView titleText;
    private FrameLayout listContainer;
    private ImageView listIcon;

    private TextView listLabel;
    private ImageView cardIcon;
    private TextView cardLabel;

    private LinearLayout listTab;
    private LinearLayout cardTab;
    XListView listView;
    SideBar sideBar;
    private ImageView testLogo;
    private TextView finishText;
    private EdgeEffectCompat leftEdge;
    private EdgeEffectCompat rightEdge;
    Handler handler = new FragmentMessageHandler(this);
    /**
     * questionId and lessonId are read from the intent extras in bindViews and are sent with both
     * the words request and the random-test submission.
     */
    private String questionId;

    private String lessonId;

    // Lets the request callbacks in this package group the loaded words
    static TreeMap groupWords(NewWordsFragment fragment, List list) {
        // Delegates to groupWordsByInitial; the raw types let callers pass an untyped list and get
        // an untyped map back.
        return fragment.groupWordsByInitial(list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog is created and shown before any view exists; fetchWordsRemote
        // dismisses it at once when there is no network.
        progressDialog = DialogUtils.createLoadingDialog(getActivity());
        SoundPlayer.getInstance(getActivity()).prepare();
        progressDialog.show();
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.layout_my_new_words, container, false);

		// Turns on hardware acceleration for the whole activity window, not only for this
		// fragment's views.
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // bindViews must run first because it sets questionId from the intent extras, and
        // fetchWordsRemote puts that id in the request URL.
        bindViews(rootView);
        fetchWordsRemote(questionId);

		return rootView;
	}

	/**
	 * Buckets words by upper-cased first character, skipping null or empty words and keeping input
	 * order inside each bucket. For example "apple", "Ant", "1st" give {'1': [1st], 'A': [apple,
	 * Ant]}, because TreeMap orders Character keys by char value and '1' sorts before 'A'. An
	 * empty input gives an empty map.
	 */
	TreeMap<Character, List<CourseQuestionWord>> groupWordsByInitial(List<CourseQuestionWord> words) {
		TreeMap<Character, List<CourseQuestionWord>> letterGroups = new TreeMap<>();
		for(CourseQuestionWord word : words) {
			if(word.getWord() == null || "".equals(word.getWord())) {
				continue;
			}
			Character initial = Character.toUpperCase(word.getWord().charAt(0));
			if(!letterGroups.containsKey(initial)) {
				List<CourseQuestionWord> groupWords = new ArrayList<>();
				groupWords.add(word);
				letterGroups.put(initial, groupWords);
			} else {
				List<CourseQuestionWord> existGroupWords = letterGroups.get(initial);
				existGroupWords.add(word);
			}
		}

		return letterGroups;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	final void setupListAndCards() {
        // Both adapters get the same letterGroups map, so bindViews must have run and letterGroups
        // must be set before this is called.
        listAdapter = new NewWordListAdapter(getActivity(), letterGroups);
        listView.setAdapter(listAdapter);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.deleteView();
        listView.setOnItemClickListener(new WordItemClickListener(this));
        cardAdapter = new NewWordCardAdapter(getActivity(), letterGroups);
        viewPager.setAdapter(cardAdapter);
        viewPager.setOnPageChangeListener(new CardOnPageChangeListener());
        cardPagerContainer.setOnTouchListener(new PagerTouchListener(this));
        try
        {
            // Reads the pager's private mLeftEdge and mRightEdge edge-effect fields by reflection.
            // If a lookup throws, the exception is printed and leftEdge and rightEdge stay null,
            // which the null check in onPageScrollStateChanged allows for.
            Field leftEdgeField = viewPager.getClass().getDeclaredField("mLeftEdge");
            Field rightEdgeField = viewPager.getClass().getDeclaredField("mRightEdge");
            if(leftEdgeField != null && rightEdgeField != null)
            {
                leftEdgeField.setAccessible(true);
                rightEdgeField.setAccessible(true);
                leftEdge = (EdgeEffectCompat)leftEdgeField.get(viewPager);
                rightEdge = (EdgeEffectCompat)rightEdgeField.get(viewPager);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Keeps three pages on each side of the current one attached; the 18-pixel margin
        // separates the scaled-down neighbours.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(18);
        viewPager.setPageTransformer(false, new ViewPagerTransformer());
        // Restores the card position from the word saved under card_last_reviewed_word, with an
        // empty string when none is saved; findWordPosition turns that word into a page index.
        int index = cardAdapter.findWordPosition(PrefsUtil.getString(getActivity(), "card_last_reviewed_word",""));
        viewPager.setCurrentItem(index);
        // The side bar's letters come from the list adapter, and touching a letter is handled by
        // LetterChangedListener.
        sideBar.setLetters(listAdapter.getLetters());
        sideBar.setOnTouchingLetterChangedListener(new LetterChangedListener(this));
    }

    /**
     * Pages within one page width of the center shrink and fade as they move away from it; pages
     * farther out are held at 0.85 scale and 0.8 alpha.
     */
    public class ViewPagerTransformer implements ViewPager.PageTransformer{
    	
    	 @Override
    	 @SuppressLint("NewApi")
    	public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1)
                view.setAlpha(0.8f);
                view.setScaleX(0.85f);
                view.setScaleY(0.85f);
            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(0.85f, 1 - Math.abs(position));
                // Example: position 0.1 gives scaleFactor 0.9. For a 400 by 600 page, horzMargin
                // is 20 and vertMargin is 30, so a right-hand page moves by -20 + 15 = -5 pixels,
                // and alpha is 0.8 + 0.05/0.15 * 0.2, about 0.87. Any |position| of 0.15 or more
                // clamps to scale 0.85 and alpha 0.8.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                // Pages on the left are pushed right and pages on the right are pushed left,
                // pulling the shrunken neighbours toward the center.
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between 0.85 and 1)
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(0.8f + (scaleFactor - 0.85f)/(1 - 0.85f) * (1 - 0.8f));
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0.8f);
                view.setScaleX(0.85f);
                view.setScaleY(0.85f);
            }
    	}
    	
    }
    
    /**
     * Puts the card at position at full size and opacity, and its neighbours at the same 0.85
     * scale and 0.8 alpha the transformer uses away from the center. Position 0 has no left
     * neighbour and the last position has no right one, so those sides are skipped.
     */
    final void highlightCard(int position) {
    	View view = cardAdapter.getCardView(position);
    	view.setAlpha(1);
    	view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        if(position - 1 != -1) {
        	
        	View leftView = cardAdapter.getCardView(position - 1);
        	leftView.setAlpha(0.8f);
        	leftView.setScaleX(0.85f);
        	leftView.setScaleY(0.85f);
        }
        
        if(position + 1 != cardAdapter.getCount()) {
        	
        	View rightView = cardAdapter.getCardView(position + 1);
        	rightView.setAlpha(0.8f);
        	rightView.setScaleX(0.85f);
        	rightView.setScaleY(0.85f); 
        }
    }
    
    /**
     * Caches the views and wires the click targets to this fragment's onClick. It also reads the
     * intent extras, so the activity intent must carry extras.
     */
    private void bindViews(View view) {
        view.findViewById(R.id.navi_back_btn).setOnClickListener(this);
        titleText = (TitleTextView) view.findViewById(R.id.navi_title_text);

        //title
        Bundle bundle = getActivity().getIntent().getExtras();
        int total = bundle.getInt("total");
        int index = bundle.getInt("index");
        lessonId = bundle.getString("lesson_id");
        questionId = bundle.getString("question_id");
        // index is zero based: with index 2 and total 10, the title is formatted from 3 and 10.
        titleText.setText(getResources().getString(R.string.course_word_title,index + 1,total));

    	cardPagerContainer = (LinearLayout) view.findViewById(R.id.ll_pager);
    	listContainer = (FrameLayout) view.findViewById(R.id.fl_new_word_list);
    	listIcon=(ImageView)view.findViewById(R.id.iv_list);
    	listLabel = (TextView)view.findViewById(R.id.tv_list);


    	cardIcon = (ImageView)view.findViewById(R.id.iv_card);
    	cardLabel = (TextView)view.findViewById(R.id.tv_card);
    	listTab = (LinearLayout)view.findViewById(R.id.ll_list);
    	cardTab = (LinearLayout)view.findViewById(R.id.ll_card);
    	listTab.setOnClickListener(this);
    	cardTab.setOnClickListener(this);
    	view.findViewById(R.id.ll_random_test).setOnClickListener(this);

    	viewPager = (ViewPager) view.findViewById(R.id.vp_new_word);
    	listView = (XListView) view.findViewById(R.id.mylistview);
    	sideBar = (SideBar) view.findViewById(R.id.sidebar);
        testLogo = (ImageView) view.findViewById(R.id.iv_test_logo);
        finishText = (TextView) view.findViewById(R.id.tv_finish);
        testLogo.setVisibility(View.GONE);
        finishText.setText("完成");
    }

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.navi_back_btn:
                exitReview();

                break;
			case R.id.ll_list:
                SoundPlayer.getInstance(getActivity()).stop();

                // Leaving card mode regroups with message 1. If both flags are set, two regroup threads
                // start.
                if(cardAdapter.isReviewMode()){
                    regroupWordsAsync(1);
                    cardAdapter.setReviewMode(false);
                }
                if(cardAdapter.isWordAdded()){
                    regroupWordsAsync(1);
                    cardAdapter.setWordAdded(false);
                }

                // Shows the list, hides the cards and restyles both tabs so the list tab looks
                // selected.
                cardPagerContainer.setVisibility(View.GONE);
	        	listContainer.setVisibility(View.VISIBLE);
                listIcon.setImageResource(R.drawable.new_word_list_yerrow_icon);
                listLabel.setTextColor(getResources().getColor(R.color.main_theme_color));
                cardIcon.setImageResource(R.drawable.new_word_card_gray_icon);
                cardLabel.setTextColor(getResources().getColor(R.color.color_d5d5d5));
                listTab.setBackgroundResource(R.drawable.my_new_word_navi_left_bg);
                cardTab.setBackground(null);

                break;
			case R.id.ll_card:
                SoundPlayer.getInstance(getActivity()).stop();
                // Leaving list mode regroups with message 2.
                if(listAdapter.isAddingWord()){
                    regroupWordsAsync(2);
                    listAdapter.setAddingWord(false);
                }
                if(listAdapter.isWordAdded()){
                    regroupWordsAsync(2);
                    listAdapter.setWordAdded(false);
                }
                // With a card count of exactly 1, the pager container stays hidden even in card
                // mode.
                if (cardAdapter.getCount()==1){
                    cardPagerContainer.setVisibility(View.GONE);
                }else {
                    cardPagerContainer.setVisibility(View.VISIBLE);
                }
	        	listContainer.setVisibility(View.GONE);

                listIcon.setImageResource(R.drawable.new_word_list_gray_icon);
                listLabel.setTextColor(getResources().getColor(R.color.color_d5d5d5));
                cardIcon.setImageResource(R.drawable.new_word_card_yerrow_icon);
                cardLabel.setTextColor(getResources().getColor(R.color.main_theme_color));
                cardTab.setBackgroundResource(R.drawable.my_new_word_navi_right_bg);
                listTab.setBackground(null);

	        	break;
        case R.id.ll_random_test:
            // exitReview finishes the activity before the test is submitted; the submission still
            // goes out afterwards through submitCallback.
            exitReview();
            Map<String, Object> params = new HashMap<>();
            params.put("question_id", questionId);
            // choice is sent as null, and submitRandomTest posts it with course type "2".
            params.put("choice", null);
            params.put("lesson_id", lessonId);
            params.put("user_id", UserInfo.getInstance(getActivity()).userId);
            submitRandomTest(params);
            break;
		}
	}
	
	/**
	 * Handles the wrap-around at the end of the card pager: selecting the last page jumps back to
	 * page 0, so that page never stays selected.
	 */
	public class CardOnPageChangeListener implements ViewPager.OnPageChangeListener{
		final NewWordsFragment fragment = NewWordsFragment.this;
    	
    		
    		@Override
    		public void onPageScrollStateChanged(int state){
    		
    			if (rightEdge != null && !rightEdge.isFinished()) {
    		     
    		    }

    		}

    		
    		@Override
    		public void onPageScrolled(int position, float offset, int offsetPx){
        		
        		// While the user drags from the second-to-last page, the last card's
        		// tv_back_to_one label appears once offsetPx reaches DensityUtil.dpToPx(20) and
        		// hides again below it.
        		if(position == cardAdapter.getCount() - 2){
        			
        			if(offsetPx >= DensityUtil.dpToPx(getActivity(), 20)) {
        				
        				cardAdapter.getCardView(cardAdapter.getCount() - 1)
    							.findViewById(R.id.tv_back_to_one).setVisibility(View.VISIBLE);
        				
        			} else {
        				
        				cardAdapter.getCardView(cardAdapter.getCount() - 1)
    							.findViewById(R.id.tv_back_to_one).setVisibility(View.GONE);
        			}
        			
        		}
        		
        		if (cardPagerContainer != null) {

        			cardPagerContainer.invalidate();
        		   
        		}
        	}

    		
    		@Override
    		public void onPageSelected(final int position) {
    			
        		EventTracker.onEvent(getActivity(), "word_cardMode_nextCard");
        		
        		// Any selection other than the second-to-last page hides the last card's label, so
        		// it does not stay visible after a jump.
        		if (position != cardAdapter.getCount() - 2){
        			
        			
        			cardAdapter.getCardView(cardAdapter.getCount() - 1)
							.findViewById(R.id.tv_back_to_one).setVisibility(View.GONE);
        			
        		}
        		// Audio of the previous card is released and the adapter's current position is
        		// updated before the wrap check below.
        		cardAdapter.releaseAudio();
        		cardAdapter.setCurrentPosition(position);
        		
        		// Selecting the last page jumps straight to page 0 without smooth scrolling and
        		// plays the new_word_pull_in animation on the first card; PageAnimationListener
        		// receives this listener.
        		if (position == cardAdapter.getCount() - 1) {
        			
        			EventTracker.onEvent(getActivity(), "word_cardMode_returnFirstPage");
        			
        			viewPager.setCurrentItem(0, false);
        			
                	Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.new_word_pull_in);
                	
                	cardAdapter.getCardView(0).setAnimation(anim);
                	anim.setAnimationListener(new PageAnimationListener(this));
        		}
        	}
    }


    /**
     * Each call starts its own thread, so there is no ordering between two regroups.
     */
    private void regroupWordsAsync(int messageWhat) {

        // messageWhat is 1 when leaving card mode and 2 when leaving list mode; UpdateWordRunnable
        // receives it along with this fragment.
        Thread thread = new Thread(new UpdateWordRunnable(this,messageWhat));
        thread.start();
    }

    /**
     * Stops and releases the shared SoundPlayer, finishes the hosting activity, and then posts
     * BackPressedEvent on the default EventBus.
     */
    public void exitReview(){
        SoundPlayer.getInstance(getActivity()).stop();
        SoundPlayer.getInstance(getActivity()).release();
        getActivity().finish();
        EventBus.getDefault().post(new BackPressedEvent());
    }

    private RequestCallback submitCallback = new SubmitRequestCallback(this);

    /**
     * Submits only when the network is available; otherwise the call does nothing and shows
     * nothing.
     */
    private void submitRandomTest(Map<String, Object> params) {
        if (com.velvora.toelfzj.utils.NetworkUtils.isNetworkAvailable(getContext())) {
            CourseApi.postCourseType(getActivity(), params, "2", submitCallback);
        }
    }
    private void fetchWordsRemote(String questionId) {


        // When offline, the loading dialog is dismissed and a toast is shown.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {

            progressDialog.dismiss();
            ToastUtils.showToast(getActivity(), R.string.no_network);
        }else{
            String addr = "/Homework/Words";
            // The URL is baseUrl + /Homework/Words?question_id=<id>, with the id appended as is;
            // addr is also passed to HandlerRequestCallback.
            StringBuilder sb = new StringBuilder(ApiConfig.baseUrl).append(addr).append(
                    "?question_id="+questionId);
            ParamStringRequest stringRequest = new ParamStringRequest(getActivity(), Request.Method.GET, sb.toString(),
                    null, new HandlerRequestCallback(loadCallback, getActivity(), addr, false));
            // The cookie from the app's UserInfo model is sent with the request, and the tag comes
            // from TAG.
            stringRequest.addHeader("Cookie", com.velvora.toelfzj.Models.UserInfo.getInstance(getActivity()).requestCookieKey());
            stringRequest.setTag(RequestManager.buildTag(TAG));
            // Forced update with a zero-second cache expiry asks for a fresh response on each load
            // rather than a cached one.
            stringRequest.setForceUpdate(true);
            stringRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
            RequestManager.addRequest(stringRequest);
        }
    }

    /**
     * Created when the fragment is constructed, so it already exists when onCreateView calls
     * fetchWordsRemote, which wraps it in HandlerRequestCallback.
     */
    private RequestCallback loadCallback = new WordsRequestCallback(this);

}
