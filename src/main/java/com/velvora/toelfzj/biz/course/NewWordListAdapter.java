/*
 * Turns words grouped by initial letter into a flat row list: each letter gets a blank placeholder
 * row at a header position, followed by that letter's words, and those positions decide how rows
 * render and where side-bar jumps land. A word row renders compact, or expanded with its meanings,
 * phonetic and at most one example when it is the selected position. Click listeners made per row
 * write the playing row and sound kind into this adapter and swap its shared speaker animation,
 * and getView reads these to restore the animation after redraws. It also saves words to the
 * vocabulary store and logs the add.
 */
package com.velvora.toelfzj.biz.course;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.CourseQuestionWord;
import com.velvora.toelfzj.Models.CourseWordInstance;
import com.velvora.toelfzj.Models.CourseWordMeaning;
import com.velvora.toelfzj.Models.OfflineStudyType;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.word.offline.bean.NewWord;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordDetail;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordInstance;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordMeaning;
import com.velvora.toelfzj.biz.word.offline.db.NewWordDao;
import com.velvora.toelfzj.db.bean.OsrBean;
import com.velvora.toelfzj.db.dao.OsrDao;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.KeywordHighlighter;
import com.velvora.toelfzj.utils.SpeakerAnimations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 生词页面列表adapter
 *
 */
public class NewWordListAdapter extends BaseAdapter {
	/**
	 * Rows for the list: for each letter, a blank CourseQuestionWord at the header position,
	 * followed by that letter's words.
	 */
	private List<CourseQuestionWord> words; // 生词数据源
	/**
	 * Letters in the source map's key order; letters[i] labels the header at
	 * letterPositions.get(i).
	 */
	private Character[] letters; // 首字母
	/**
	 * For a map {a: [x, y], b: [z]} the rows are [header, x, y, header, z], and this list is [0,
	 * 3].
	 */
	private List<Integer> letterPositions; // 首字母的所在的位置
	Context context;
	private boolean addingWord = false;	// 添加生词
	/**
	 * Set to true by AddWordClickListener after a successful save, and readable through
	 * isWordAdded.
	 */
	boolean wordAdded = false;
	/**
	 * Row whose word or sentence is playing. The sound click listeners set it, and the next
	 * getView clears it once the shared animation is no longer running; -1 means none.
	 */
	int soundPosition = -1;
	int soundType = -1;	// -1无声 0word 1sentence
	private int selectedPosition = -1;
	/**
	 * Each sound click replaces this with a new instance; getView checks whether it is still
	 * running before it relies on soundPosition and soundType.
	 */
	AnimationDrawable speakDrawable = null; // 播放动画

	/**
	 * Flattens the grouped map the same way updateWords does; each key must map to a non-null
	 * list, because addAll throws on null.
	 */
	public NewWordListAdapter(Context context, java.util.TreeMap<Character, List<CourseQuestionWord>> wordList) {
		this.context = context;
		speakDrawable = SpeakerAnimations.createSpeakerFrames(context);
		words = new ArrayList<CourseQuestionWord>();
		letters = wordList.keySet().toArray(new Character[0]);
		letterPositions = new ArrayList<Integer>();
		for(int i = 0; i < letters.length; i++){
			final Character letter = letters[i];
			letterPositions.add(words.size());
			// The placeholder is not rendered as a word, because getView draws any index found in
			// letterPositions as a header.
			words.add(words.size(), new CourseQuestionWord());
			words.addAll(wordList.get(letter));
		}
	}
	
	public boolean isAddingWord() {
		return addingWord;
	}

	public boolean isWordAdded() {
		return wordAdded;
	}

	public void setWordAdded(boolean wordAdded) {
		this.wordAdded = wordAdded;
	}
	
	public void setAddingWord(boolean addingWord) {
		this.addingWord = addingWord;
	}
	
	public List<Integer> getLetterPositions(){
		return letterPositions;
	}
	
	public Character[] getLetters(){
		return letters;
	}
	
	/**
	 * Finds the letter's slot in letters and returns the header row at the same slot. For example,
	 * letters [a, b] with positions [0, 3] give 3 for b; a letter that is not present gives -1.
	 */
	public int indexOfLetter(Character letter){
		List<Character> list = Arrays.asList(letters);
		return list.indexOf(letter) != -1 ? letterPositions.get(list.indexOf(letter)) : -1;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return words.size();
	}

	public CourseQuestionWord getWordAt(int i) {
		return words.get(i);
	}

	@Override
	public Object getItem(int i) {
		return getWordAt(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	
	public class ViewHolder {
		TextView letterNaviText; 	// 列表首字母
		LinearLayout letterLayout;	// 首字母线性布局
		TextView detailText; 		// 详细信息中的单词拼写
		TextView phoneticText; 		// 单词音标
		ImageView speakImage; 		// 发音
		LinearLayout simpleLayout;		// 简单信息显示
		LinearLayout detailLayout;		// 详细信息显示
		LinearLayout exampleLayout;		// 例句
		LinearLayout phoneticLayout;	// 音标
		ImageView addImage; 			// 添加到生词本
		TextView meaningText;	//词义
		TextView wordText;			//单词拼写
		TextView meaningDetailText;			//具体词义
	}

	// 生成index位置的列表项
	@Override
	public View getView(int index, View view, ViewGroup viewGroup) {
		// A stopped or absent animation means no sound is playing, so the recorded row is cleared
		// before binding; without this, a finished sound would be redrawn as playing.
		if (speakDrawable == null || !speakDrawable.isRunning()) {
			soundPosition = -1;
			soundType = -1;
		}
		ViewHolder holder;
		if(null == view) {
			view = LayoutInflater.from(context).inflate(R.layout.layout_new_word_content_item, viewGroup, false);
			holder = new ViewHolder();
			holder.wordText = (TextView) view.findViewById(R.id.tv_word);	//单词拼写
			holder.meaningText = (TextView) view.findViewById(R.id.tv_word_meaning);	//简单信息中的词义
			holder.letterNaviText = (TextView) view.findViewById(R.id.tv_word_letter_navi);
			holder.letterLayout = (LinearLayout) view.findViewById(R.id.ll_new_word_letter);
			holder.simpleLayout = (LinearLayout) view.findViewById(R.id.ll_new_word_simple);
			holder.detailLayout = (LinearLayout) view.findViewById(R.id.ll_new_word_detail);
			holder.exampleLayout = (LinearLayout) view.findViewById(R.id.example_sentence);
			holder.detailText = (TextView) view.findViewById(R.id.tv_word_detail);
			holder.phoneticText = (TextView) view.findViewById(R.id.tv_phonetic);
			holder.speakImage = (ImageView) view.findViewById(R.id.iv_speak);
			holder.addImage = (ImageView) view.findViewById(R.id.iv_add_word);
			holder.meaningDetailText = (TextView) view.findViewById(R.id.tv_meaning_detail);//具体词义
			holder.phoneticLayout = (LinearLayout) view.findViewById(R.id.ll_phonetic);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		// Header rows reuse the word layout with the word parts hidden. With positions [0, 3],
		// index 3 is the second header and shows letters[1].
		if(letterPositions.contains((Integer) index)){
			// 首字母分隔线
			holder.letterLayout.setVisibility(View.VISIBLE);
			holder.simpleLayout.setVisibility(View.GONE);
			holder.detailLayout.setVisibility(View.GONE);
			holder.addImage.setVisibility(View.GONE);
			holder.letterNaviText.setText(String.valueOf(letters[letterPositions.indexOf((Integer)index)]));
		} else {
			final CourseQuestionWord word = getWordAt(index);
			holder.letterLayout.setVisibility(View.GONE);
			// The vocabulary store is queried on each word-row bind, so the icon reflects saves
			// made since the last draw; words already saved get no click listener.
			if (isWordInVocabulary(word.getWord())) {
				holder.addImage.setImageResource(R.drawable.add_word_icon_ok);
				holder.addImage.setOnClickListener(null);
			} else {
				holder.addImage.setImageResource(R.drawable.add_word_icon);
				holder.addImage.setOnClickListener(new AddWordClickListener(this, word));
			}
			if (selectedPosition == index) {
				holder.simpleLayout.setVisibility(View.GONE);
				holder.detailLayout.setVisibility(View.VISIBLE);
				holder.addImage.setVisibility(View.VISIBLE);
				holder.detailText.setText(word.getWord());
				StringBuffer meanText = new StringBuffer();
				// Joins every meaning as part of speech followed by text, with CRLF between
				// meanings and none after the last; for example, two meanings give "n.x\r\nv.y".
				for (int i = 0; i < word.getWord_meaning().size(); i++) {
					CourseWordMeaning meaning = word.getWord_meaning().get(i);
					meanText.append(meaning.getPos()).append(meaning.getText());
					if(i<word.getWord_meaning().size()-1){
						meanText.append("\r\n");
					}
				}
				holder.meaningDetailText.setText(meanText);                //具体词义
				holder.phoneticText.setText(word.getPhonetic());
				// Cleared first because a recycled row may still hold another word's example
				// views.
				holder.exampleLayout.removeAllViews();
				// Shows at most one example: sizes 0, 1 and 3 give 0, 1 and 1.
				int instanceNum = word.getWord_instance().size() > 1 ? 1 : word.getWord_instance().size();
				if(instanceNum == 0){
					view.findViewById(R.id.tv_instance_title).setVisibility(View.GONE);
				} else {
					view.findViewById(R.id.tv_instance_title).setVisibility(View.VISIBLE);
				}
				for(int i = 0; i < instanceNum; i++){
					CourseWordInstance instance = word.getWord_instance().get(i);
					View itemView=LayoutInflater.from(context).inflate(R.layout.example_sentence_item,null);
					TextView sentenceText = (TextView)itemView.findViewById(R.id.sentence);
					TextView translateText = (TextView)itemView.findViewById(R.id.translate);
					ImageView playImage = (ImageView)itemView.findViewById(R.id.play_img);
					sentenceText.setTextColor(context.getResources().getColor(R.color.color_d5d5d5));
					sentenceText.setText(KeywordHighlighter.highlightKeywordWordBoundHtml(context, word.getWord(), instance.getOrigin()));
					translateText.setTextColor(context.getResources().getColor(R.color.color_d5d5d5));
					translateText.setText(instance.getTranslation());
					holder.exampleLayout.addView(itemView);
					itemView.setOnClickListener(new SentenceSoundClickListener2(this, index, instance));
					// Re-attaches the running animation if this row's sentence was the last sound
					// started, so a redraw keeps the animation visible.
					if(soundPosition == index && soundType == 1){
						playImage.setImageDrawable(speakDrawable);
						speakDrawable.start();
					}
				}
				if(soundPosition == index && soundType == 0){
					holder.speakImage.setImageDrawable(speakDrawable);
					speakDrawable.start();
				}
			} else {
				// Compact rows show only the first meaning, or empty text for a word without
				// meanings.
				if(word.getWord_meaning().size() > 0){
					CourseWordMeaning meaning = word.getWord_meaning().get(0);
					holder.meaningText.setText(meaning.getPos() + meaning.getText());
				} else {
					holder.meaningText.setText("");
				}
				holder.addImage.setVisibility(View.GONE);
				holder.simpleLayout.setVisibility(View.VISIBLE);
				holder.detailLayout.setVisibility(View.GONE);
				holder.wordText.setText(word.getWord());
			}
			holder.phoneticLayout.setOnClickListener(new WordSoundClickListener(this, word, index));
			if(TextUtils.isEmpty(word.getPhonetic())){
				holder.phoneticText.setVisibility(View.GONE);
				holder.speakImage.setVisibility(View.GONE);
			} else {
				holder.phoneticText.setVisibility(View.VISIBLE);
				holder.speakImage.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}
	
	/**
	 * Two view types that match getItemViewType, 0 for header rows and 1 for word rows, so
	 * ListView recycles each kind within its own pool.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position){
		return letterPositions.contains(Integer.valueOf(position)) ? 0 : 1;
	}

	/**
	 * Rebuilds the rows, letters and header positions from a new grouping and redraws the list;
	 * selectedPosition and soundPosition keep their old index values.
	 */
	public void updateWords(java.util.TreeMap<Character, List<CourseQuestionWord>> wordList) {
		words = new ArrayList<CourseQuestionWord>();
		letters = wordList.keySet().toArray(new Character[0]);
		letterPositions = new ArrayList<Integer>();
		for(int i = 0; i < letters.length; i++){
			final Character letter = letters[i];
			letterPositions.add(words.size());
			words.add(words.size(), new CourseQuestionWord());
			words.addAll(wordList.get(letter));
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Copies the word's two phonetics, every meaning and every example into a vocabulary record
	 * and saves it for the current user, returning true on success. A null word or a word with no
	 * meanings shows a failure toast without touching the store, and a failed save shows a second
	 * toast; both cases return false.
	 */
	boolean addWordToVocabulary(CourseQuestionWord word) {
		boolean result = false;
		if (word == null || word.getWord_meaning().size() == 0) {
			Toast.makeText(context, R.string.new_word_add_fail, Toast.LENGTH_SHORT).show();
		} else {
			NewWordDetail detail = new NewWordDetail();
			NewWord nword = new NewWord();
			nword.is_active = 1;
			nword.ph_am = word.getPhonetic();
			nword.ph_en = word.getEn_phonetic();
			nword.word = word.getWord();
			detail.key = nword;
			ArrayList<NewWordMeaning> meanings = new ArrayList<NewWordMeaning>();
			ArrayList<NewWordInstance> instances = new ArrayList<NewWordInstance>();
			for (int i = 0; i < word.getWord_meaning().size(); i++) {
				CourseWordMeaning src = word.getWord_meaning().get(i);
				NewWordMeaning div = new NewWordMeaning();
				div.pos = src.getPos();
				div.text = src.getText();
				meanings.add(div);
			}
			for (int i = 0; i < word.getWord_instance().size(); i++) {
				CourseWordInstance src = word.getWord_instance().get(i);
				NewWordInstance div = new NewWordInstance();
				div.origin = src.getOrigin();
				div.translation = src.getTranslation();
				instances.add(div);
			}
			detail.instances = instances;
			detail.meanings = meanings;
			NewWordDao dao = NewWordDao.getInstance(context);
			if (dao.saveWord(detail, UserInfo.getInstance(context).userId, 0)) {
				result = true;
			} else {
				Toast.makeText(context, R.string.new_word_add_fail2, Toast.LENGTH_SHORT).show();
			}
		}
		return result;
	}
	
	/**
	 * Logs an add-word offline study event whose parameters are the lowercased word as JSON, for
	 * example "Apple" gives {"word":"apple"}; start and finish are both set from DateUtils.now().
	 * A null or empty word logs nothing.
	 */
	void recordAddWordEvent(String word) {
		if (!TextUtils.isEmpty(word)) {
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("word", word.toLowerCase());
			OsrBean osrBean = new OsrBean();
			osrBean.start_time = DateUtils.now();
			osrBean.finish_time = DateUtils.now();
			osrBean.type = OfflineStudyType.ADDNEWWORD.getName();
			osrBean.parameters = JSON.toJSONString(parameters);
			osrBean.uid = "" + UserInfo.getInstance(context).userId;
			new OsrDao(context).insertOsr(osrBean);
		}
	}
	
	private boolean isWordInVocabulary(String word) {
		return NewWordDao.getInstance(context).isNewWord(word, UserInfo.getInstance(context).userId);
	}
}
