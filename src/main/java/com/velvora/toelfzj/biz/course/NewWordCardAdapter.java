/*
 * Shows course vocabulary as swipeable flash cards in a ViewPager. Word lists grouped under
 * character keys are flattened into one list, and a card view per word is built up front plus a
 * trailing arrow page, so card index equals word index. Each card carries word, phonetic, meanings
 * and up to two example sentences. Taps flip it through FlipYAnimation, play the pronunciation
 * through SoundPlayer while the speaker icon animates, or save the word to the user's notebook and
 * log an offline study record. onClick acts on currentPosition, not the tapped card, so the caller
 * must keep it set to the visible page.
 */
package com.velvora.toelfzj.biz.course;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.Models.CourseQuestionWord;
import com.velvora.toelfzj.Models.CourseWordInstance;
import com.velvora.toelfzj.Models.CourseWordMeaning;
import com.velvora.toelfzj.Models.OfflineStudyType;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.animation.FlipYAnimation;
import com.velvora.toelfzj.biz.word.offline.bean.NewWord;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordDetail;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordInstance;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordMeaning;
import com.velvora.toelfzj.biz.word.offline.db.NewWordDao;
import com.velvora.toelfzj.db.bean.OsrBean;
import com.velvora.toelfzj.db.dao.OsrDao;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.KeywordHighlighter;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.utils.SpeakerAnimations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NewWordCardAdapter extends PagerAdapter implements View.OnClickListener {

	Context context;
	/**
	 * Words in the map's key order; index i is shown on cardViews index i.
	 */
	private List<CourseQuestionWord> words;
	/**
	 * Holds words.size() + 1 views; the last is the arrow page.
	 */
	private List<View> cardViews;
	private boolean reviewMode;
	/**
	 * Set once a save succeeds; only exposed through the accessors.
	 */
	private boolean wordAdded = false;
	/**
	 * Speaker animation currently playing; each speaker tap stops the old one and replaces it.
	 */
	AnimationDrawable speakDrawable;
	private int currentPosition;

	public boolean isReviewMode() {
		return reviewMode;
	}

	public boolean isWordAdded() {
		return wordAdded;
	}

	public void setWordAdded(boolean wordAdded) {
		this.wordAdded = wordAdded;
	}

	public void setReviewMode(boolean reviewMode) {
		this.reviewMode = reviewMode;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	/**
	 * Case-insensitive match on word text; when nothing matches it returns 0, the first card.
	 */
	public int findWordPosition(String type) {
		if (words != null) {
			for (int i = 0; i < words.size(); i++) {
				CourseQuestionWord w = words.get(i);
				if (w != null && type.equalsIgnoreCase(w.getWord())) {
					return i;
				}
			}
		}
		return 0;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	public NewWordCardAdapter(Context context, Map<Character, List<CourseQuestionWord>> questionMap) {
		this.context = context;
		speakDrawable = SpeakerAnimations.createSpeakerFrames(context);
		words = new ArrayList<CourseQuestionWord>();
		// Order follows the map's key iteration; with a TreeMap, as updateWords takes, cards run
		// in character order.
		Iterator<Character> it = questionMap.keySet().iterator();
		while (it.hasNext()) {
			Character character = it.next();
			words.addAll(questionMap.get(character));
		}
		buildCards();
	}

	private void buildCards() {
		cardViews = new ArrayList<View>();
		for (int i = 0; i < words.size(); i++) {
			cardViews.add(createCardView(i));
		}
		// Trailing page after the last word; getCount includes it.
		View v = LayoutInflater.from(context).inflate(R.layout.layout_new_word_card_arrow_view, null);
		cardViews.add(v);
	}

	/**
	 * Frees the shared word player and halts a running speaker animation on a fixed frame.
	 */
	public void releaseAudio() {
        //释放单词发音器
        SoundPlayer.getInstance(context).release();
		if (speakDrawable != null && speakDrawable.isRunning()) {
			speakDrawable.selectDrawable(2);
			speakDrawable.stop();
		}
	}

	void flipCard(final View view) {
		EventTracker.onEvent(context, "word_cardMode_turnOver");
		// Integer division runs before widening, so a 301-pixel-wide card pivots at 150.0.
		final float centerX = view.getWidth() / 2;
		final float centerY = view.getHeight() / 2;
		FlipYAnimation animation = new FlipYAnimation(360, 270, centerX, centerY, 300, true);
		animation.setDuration(300);
		// Keeps the end transform applied after the 300 ms run instead of snapping back.
		animation.setFillAfter(true);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setAnimationListener(new FlipAnimationListener(this, view, centerX, centerY));
		view.startAnimation(animation);
	}

	@Override
	public int getCount() {
		return cardViews.size();
	}

	/**
	 * Replaces a removed word card with a freshly built one, so the next instantiateItem adds a
	 * view without a parent and with its save icon re-read from the notebook; the arrow page at
	 * words.size() is reused as is.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
		if (position < words.size()) {
			cardViews.set(position, createCardView(position));
		}
	}

	/**
	 * Hands the prebuilt view to the pager; the view itself is the page key, which
	 * isViewFromObject checks by identity.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(cardViews.get(position));
		return cardViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	public View getCardView(int position) {
		return cardViews.get(position);
	}

	private View createCardView(int position) {
		View v = LayoutInflater.from(context).inflate(R.layout.layout_new_word_card_item, null);
		TextView tvPosition = (TextView) v.findViewById(R.id.tv_position);
		TextView tvWord = (TextView) v.findViewById(R.id.tv_word);
		TextView tvPhonetic = (TextView) v.findViewById(R.id.tv_phonetic);
		TextView tvBackWord = (TextView) v.findViewById(R.id.tv_back_word);
		TextView tvBackPhonetic = (TextView) v.findViewById(R.id.tv_back_phonetic);
		TextView tvMeaning = (TextView) v.findViewById(R.id.tv_meaning);
		ImageView ivDelete = (ImageView) v.findViewById(R.id.iv_delete);
		LinearLayout exampleSentenceLayout = (LinearLayout) v.findViewById(R.id.example_sentence);
		CourseQuestionWord questionWord = words.get(position);
		// A saved word shows the done icon with no listener, so it cannot be added twice.
		if (isWordSaved(questionWord.getWord())) {
			ivDelete.setImageResource(R.drawable.add_word_icon_ok);
			ivDelete.setOnClickListener(null);
		} else {
			ivDelete.setImageResource(R.drawable.add_word_icon);
			ivDelete.setOnClickListener(this);
		}
		// Shown 1-based: index 0 of 25 words reads as 1 and 25 through the string resource.
		tvPosition.setText(context.getString(R.string.my_new_words_position, (position + 1), words.size()));
		tvWord.setText(questionWord.getWord());
		tvBackWord.setText(questionWord.getWord());

		StringBuffer bf = new StringBuffer();
		// Each meaning is pos followed by text, with CRLF between meanings and none after the
		// last, e.g. two give "pos1text1\r\npos2text2".
		for (int i = 0; i < questionWord.getWord_meaning().size(); i++) {
			CourseWordMeaning meaning = questionWord.getWord_meaning().get(i);
			bf.append(meaning.getPos()).append(meaning.getText());
			if (i < questionWord.getWord_meaning().size() - 1) {
				bf.append("\r\n");
			}
		}
		tvMeaning.setText(bf);

		tvPhonetic.setText(questionWord.getPhonetic());
		tvBackPhonetic.setText(questionWord.getPhonetic());

		exampleSentenceLayout.removeAllViews();
		int count = 0;
		// At most two example sentences; with none, the examples title is hidden.
		if (questionWord.getWord_instance().size() > 2) {
			count = 2;
		} else {
			count = questionWord.getWord_instance().size();
		}
		if (count == 0) {
			v.findViewById(R.id.tv_instance_title).setVisibility(View.GONE);
		}
		for (int i = 0; i < count; i++) {
			CourseWordInstance instance = questionWord.getWord_instance().get(i);
			View exampleView = LayoutInflater.from(context).inflate(R.layout.example_sentence_item, null);
			TextView sentenceTxt = (TextView) exampleView.findViewById(R.id.sentence);
			TextView translateTxt = (TextView) exampleView.findViewById(R.id.translate);
			ImageView iv = (ImageView) exampleView.findViewById(R.id.play_img);
			sentenceTxt.setTextColor(context.getResources().getColor(R.color.color_4a4a4a));
			// Marks the card's word inside the sentence text.
			sentenceTxt.setText(KeywordHighlighter.highlightKeywordWordBoundHtml(context, questionWord.getWord(), instance.getOrigin()));
			translateTxt.setTextColor(context.getResources().getColor(R.color.color_4a4a4a));
			translateTxt.setText(instance.getTranslation());
			exampleSentenceLayout.addView(exampleView);
			iv.setOnClickListener(new SentenceSoundClickListener(this,instance));
		}
		v.findViewById(R.id.ll_meaning).setOnClickListener(new CardFlipClickListener(this,v));
		v.setOnClickListener(new CardFlipButtonListener(this,v));
		// Both speaker buttons and the add button route to this adapter's onClick by view id.
		v.findViewById(R.id.iv_speak).setOnClickListener(this);
		v.findViewById(R.id.iv_back_speak).setOnClickListener(this);
		// With no phonetic, the phonetic texts and both speaker buttons are hidden.
		if(TextUtils.isEmpty(questionWord.getPhonetic())){
			tvPhonetic.setVisibility(View.GONE);
			v.findViewById(R.id.iv_speak).setVisibility(View.GONE);
			tvBackPhonetic.setVisibility(View.GONE);
			v.findViewById(R.id.iv_back_speak).setVisibility(View.GONE);
		}
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_speak:
			EventTracker.onEvent(context, "word_cardMode_pronounce");
			// Stops the previous animation first so an earlier speaker icon does not keep cycling
			// once a new one starts.
			if (speakDrawable != null && speakDrawable.isRunning()) {
				speakDrawable.selectDrawable(2);
				speakDrawable.stop();
			}
			speakDrawable = SpeakerAnimations.createSpeakerFrames(context);
			((ImageView) v).setImageDrawable(speakDrawable);
			speakDrawable.start();
			// Plays the word at currentPosition, handing the drawable to the player.
			if (!TextUtils.isEmpty(words.get(currentPosition).getWord())) {
	            SoundPlayer.getInstance(context).play(words.get(currentPosition).getWord(), speakDrawable, false);
			}
			break;
		// Same steps as the front speaker, logged under a different event name.
		case R.id.iv_back_speak:
			EventTracker.onEvent(context, "word_cardMode_wordSound");
			if (speakDrawable != null && speakDrawable.isRunning()) {
				speakDrawable.selectDrawable(2);
				speakDrawable.stop();
			}
			speakDrawable = SpeakerAnimations.createSpeakerFrames(context);
			((ImageView) v).setImageDrawable(speakDrawable);
			speakDrawable.start();
			if (!TextUtils.isEmpty(words.get(currentPosition).getWord())) {
	            SoundPlayer.getInstance(context).play(words.get(currentPosition).getWord(), speakDrawable, false);
			}
			break;
		case R.id.iv_delete:
			// Read before saving so the event logs the same text.
			String word = words.get(currentPosition).getWord();
			// On failure addWordToNotebook shows a toast and the button stays tappable for another
			// try.
			if (addWordToNotebook(words.get(currentPosition))) {
				wordAdded = true;
				((ImageView) v).setImageResource(R.drawable.add_word_icon_ok);
				recordAddWordEvent(word);
				v.setOnClickListener(null);
			}
			// Because getItemPosition returns POSITION_NONE, this drops every live page;
			// destroyItem then rebuilds those cards so their icons match the notebook.
			notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page is treated as gone on each notifyDataSetChanged and is added again.
		return POSITION_NONE;
	}

	/**
	 * Replaces the word list and rebuilds every card; currentPosition is left unchanged.
	 */
	public void updateWords(TreeMap<Character, List<CourseQuestionWord>> questionMap) {
		Iterator<Character> it = questionMap.keySet().iterator();
		words = new ArrayList<CourseQuestionWord>();
		while (it.hasNext()) {
			Character character = it.next();
			words.addAll(questionMap.get(character));
		}
		buildCards();
		notifyDataSetChanged();
	}

	/**
	 * Checks the current user's notebook by word text.
	 */
	private boolean isWordSaved(String word) {
		return NewWordDao.getInstance(context).isNewWord(word, UserInfo.getInstance(context).userId);
	}

	/**
	 * Copies the course word into a notebook entry: both phonetic fields, every meaning and every
	 * example sentence, not just the two shown. Null words or words without meanings are refused
	 * with a toast; a save failure shows another toast and returns false.
	 */
	private boolean addWordToNotebook(CourseQuestionWord word) {
        boolean savedOk = false;
		if (word == null || word.getWord_meaning().size() == 0) {
			Toast.makeText(context, R.string.new_word_add_fail, Toast.LENGTH_SHORT).show();
			return savedOk;
		}
		NewWordDetail detail = new NewWordDetail();
		NewWord key = new NewWord();
        key.is_active = 1;
		key.ph_am = word.getPhonetic();
		key.ph_en = word.getEn_phonetic();
		key.word = word.getWord();
		detail.key = key;
		ArrayList<NewWordMeaning> meanings = new ArrayList<NewWordMeaning>();
		ArrayList<NewWordInstance> instances = new ArrayList<NewWordInstance>();
		for (int i = 0; i < word.getWord_meaning().size(); i++) {
			CourseWordMeaning meaning = word.getWord_meaning().get(i);
			NewWordMeaning nwm = new NewWordMeaning();
			nwm.pos = meaning.getPos();
			nwm.text = meaning.getText();
			meanings.add(nwm);
		}
		for (int i = 0; i < word.getWord_instance().size(); i++) {
			CourseWordInstance instance = word.getWord_instance().get(i);
			NewWordInstance nwi = new NewWordInstance();
			nwi.origin = instance.getOrigin();
			nwi.translation = instance.getTranslation();
			instances.add(nwi);
		}
		detail.instances = instances;
		detail.meanings = meanings;
		if (NewWordDao.getInstance(context).saveWord(detail, UserInfo.getInstance(context).userId, 0)) {
            savedOk = true;
		} else {
			Toast.makeText(context, R.string.new_word_add_fail2, Toast.LENGTH_SHORT).show();
		}
        return savedOk;
	}

	/**
	 * Stores an ADDNEWWORD offline study record with start and finish both set to now and the
	 * lowercased word as JSON, e.g. "Apple" becomes {"word":"apple"}; an empty word records
	 * nothing.
	 */
	private void recordAddWordEvent(String word) {
		if (!TextUtils.isEmpty(word)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("word", word.toLowerCase());
			OsrBean osrBean = new OsrBean();
			osrBean.start_time = DateUtils.now();
			osrBean.finish_time = DateUtils.now();
			osrBean.type = OfflineStudyType.ADDNEWWORD.getName();
			osrBean.parameters = JSON.toJSONString(map);
			// The user id is stored in its string form.
			osrBean.uid = "" + UserInfo.getInstance(context).userId;
			new OsrDao(context).insertOsr(osrBean);
		}
	}
}
