/*
 * Shows a flat list of saved words as swipeable flash cards in a ViewPager. The constructor and
 * updateDetails flatten the letter-grouped map into details in key iteration order. rebuildViews
 * then inflates one card per detail plus a trailing arrow page, so the page count is
 * details.size() + 1. The hosting fragment reports the selected page through setPosition, and the
 * speak and delete buttons act on that stored position rather than on the card they sit in.
 * Deleting removes the word from storage and from details, rebuilds every page, sets the changed
 * flag and notifies the WordRemovedListener.
 */
package com.velvora.toelfzj.biz.word;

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

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.animation.FlipYAnimation;
import com.velvora.toelfzj.biz.word.offline.bean.NewWord;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordDetail;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordInstance;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordMeaning;
import com.velvora.toelfzj.biz.word.offline.db.NewWordDao;
import com.velvora.toelfzj.utils.KeywordHighlighter;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.utils.SpeakerAnimations;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyNewWordCardAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Flattened words in display order; index i matches card page i in views.
     */
    private List<NewWordDetail> details;
    /**
     * Card pages indexed like details, followed by one arrow page at index details.size().
     */
    private List<View> views;
    /**
     * Set by a card delete; the fragment's list tab reads it to decide whether to reload the
     * words, then clears it.
     */
    private boolean changed;
    /**
     * Page last reported through setPosition; onClick and getCurrentWord read it, so it must
     * follow the pager's selected page.
     */
    private int position;
    Context context;
    /**
     * Current speaker frame animation; each speak click replaces it so that the new drawable is
     * the one shown on the tapped icon.
     */
    AnimationDrawable soundAnimation;
    /**
     * onClick calls this on every delete without a null check, so it has to be set before a card
     * can be deleted.
     */
    private WordRemovedListener listener;

    public void setListener(WordRemovedListener listener) {
        this.listener = listener;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Clamps the stored position into range, so a stale position of 5 with 3 words left yields the
     * word at index 2; with no words it returns an empty string.
     */
    public String getCurrentWord() {
        if (details.size() == 0) {
            return "";
        } else {
            int tempPos = position;
            if (position > details.size() - 1) {
                tempPos = details.size() - 1;
            }
            if (tempPos < 0) {
                tempPos = 0;
            }
            return details.get(tempPos).key.word;
        }
    }

    /**
     * Case-insensitive linear search that returns 0 both for a match at the front and for no
     * match, so an unknown or empty saved word opens the first card.
     */
    public int indexOfWord(String word) {
        if (details != null) {
            for (int i = 0; i < details.size(); i++) {
                NewWord newWord = details.get(i).key;
                if (newWord != null && word.equalsIgnoreCase(newWord.word))
                    return i;
            }
        }
        return 0;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public MyNewWordCardAdapter(Context context,
            Map<Character, List<NewWordDetail>> items) {
        this.context = context;
        soundAnimation = SpeakerAnimations.createSpeakerFrames(context);
        details = new ArrayList<NewWordDetail>();
        // Groups are appended in the map's key order, which for a LinkedHashMap is insertion
        // order.
        for (Character c : items.keySet()) {
            details.addAll(items.get(c));
        }
        rebuildViews();
    }

    /**
     * Replaces every page with a fresh view; it must run after any change to details, because
     * getCount and page indices come from views.
     */
    private void rebuildViews() {
        views = new ArrayList<View>();
        for (int i = 0; i < details.size(); i++) {
            views.add(createCardView(i));
        }
        // Inflated after the loop, so the arrow page always sits one past the last card.
        View arrowView = LayoutInflater.from(context).inflate(
                R.layout.layout_new_word_card_arrow_view, null);
        views.add(arrowView);
    }

    /**
     * Stops any sound, then moves a running speaker animation to frame 2 before stopping it, so
     * the icon rests on that frame instead of wherever the cycle was.
     */
    public void stopPlayback() {
        SoundPlayer.getInstance(context).stop();
        if (soundAnimation != null && soundAnimation.isRunning()) {
            soundAnimation.selectDrawable(2);
            soundAnimation.stop();
        }
    }

    void flipCard(final View view) {
        EventTracker.onEvent(context, "word_cardMode_turnOver");
        // The integer division happens before widening to float, so a width of 301 gives a pivot
        // of 150.0, not 150.5.
        float centerX = view.getWidth() / 2;
        float centerY = view.getHeight() / 2;
        // Rotates about the Y axis from 360 to 270 degrees around the card centre over 300 ms.
        // fillAfter holds the end angle, and the same view and pivot go to
        // CardFlipAnimationListener.
        FlipYAnimation animation = new FlipYAnimation(360f, 270f, centerX,
                centerY, 300f, true);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new CardFlipAnimationListener(this,
                view, centerX, centerY));
        view.startAnimation(animation);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
        // A card page dropped by the pager is swapped for a newly built one, so it comes back with
        // the layout's initial state; the arrow page, which lies past details, is reused as it is.
        if (position < details.size()) {
            views.set(position, createCardView(position));
        }
    }

    /**
     * Attaches the prebuilt page instead of inflating one and returns the view itself, which
     * isViewFromObject then matches by identity.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    public View getViewAt(int position) {
        return views.get(position);
    }

    /**
     * Builds one card: the word and phonetic on both front and back, the position label, the
     * joined meanings and up to two example sentences. For index 2 of 10 words, the label receives
     * 3 and 10.
     */
    private View createCardView(int position) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_new_word_card_item, null);
        TextView positionText = (TextView) view
                .findViewById(R.id.tv_position);
        TextView wordText = (TextView) view.findViewById(R.id.tv_word);
        TextView phoneticText = (TextView) view
                .findViewById(R.id.tv_phonetic);
        TextView backWordText = (TextView) view
                .findViewById(R.id.tv_back_word);
        TextView backPhoneticText = (TextView) view
                .findViewById(R.id.tv_back_phonetic);
        TextView meaningText = (TextView) view
                .findViewById(R.id.tv_meaning);
        LinearLayout exmapleSentenceLL = (LinearLayout) view
                .findViewById(R.id.example_sentence);
        NewWordDetail detail = details.get(position);
        NewWord key = detail.key;
        positionText.setText(context.getString(R.string.my_new_words_position,
                position + 1, details.size()));
        wordText.setText(key.word);
        backWordText.setText(key.word);
        StringBuffer meanings = new StringBuffer();
        // Each meaning is its part of speech followed by its text, joined by CRLF with none after
        // the last; n./apple and v./eat give "n.apple\r\nv.eat".
        for (int i = 0; i < detail.meanings.size(); i++) {
            NewWordMeaning meaning = detail.meanings.get(i);
            meanings.append(meaning.pos);
            meanings.append(meaning.text);
            if (i < detail.meanings.size() - 1) {
                meanings.append("\r\n");
            }
        }
        meaningText.setText(meanings);
        phoneticText.setText(key.ph_am);
        backPhoneticText.setText(key.ph_am);
        exmapleSentenceLL.removeAllViews();

        int exampleCount;
        // Only the first two example sentences are shown; with none, the example title is hidden.
        if (detail.instances.size() > 2) {
            exampleCount = 2;
        } else {
            exampleCount = detail.instances.size();
        }
        if (exampleCount == 0) {
            view.findViewById(R.id.tv_instance_title)
                    .setVisibility(View.GONE);
        }

        for (int i = 0; i < exampleCount; i++) {
            NewWordInstance instance = detail.instances.get(i);
            View exampleView = LayoutInflater.from(context).inflate(
                    R.layout.example_sentence_item, null);
            TextView sentence = (TextView) exampleView
                    .findViewById(R.id.sentence);
            TextView translate = (TextView) exampleView
                    .findViewById(R.id.translate);
            ImageView ivPlay = (ImageView) exampleView
                    .findViewById(R.id.play_img);
            sentence.setTextColor(context.getResources().getColor(
                    R.color.color_4a4a4a));
            sentence.setText(KeywordHighlighter.highlightKeywordHtml(context, key.word,
                    instance.origin));
            translate.setTextColor(context.getResources().getColor(
                    R.color.color_4a4a4a));
            translate.setText(instance.translation);
            exmapleSentenceLL.addView(exampleView);
            // Each play icon gets its own listener bound to that sentence instance.
            ivPlay.setOnClickListener(new SentenceSoundClickListener(this,
                    instance));
        }
        // Taps on the meaning area go to the expand listener and taps elsewhere on the card go to
        // the collapse listener; both receive this adapter and the card view.
        view.findViewById(R.id.ll_meaning).setOnClickListener(
                new NewWordCardExpandListener(this, view));
        view.setOnClickListener(new NewWordCardCollapseListener(this, view));
        // The three buttons share this adapter's onClick, which tells them apart by view id.
        view.findViewById(R.id.iv_delete).setOnClickListener(this);
        view.findViewById(R.id.iv_speak).setOnClickListener(this);
        view.findViewById(R.id.iv_back_speak).setOnClickListener(this);

        // An empty ph_am hides both phonetic lines and both speaker icons, although playback
        // itself uses key.word.
        if (TextUtils.isEmpty(key.ph_am)) {
            phoneticText.setVisibility(View.GONE);
            view.findViewById(R.id.iv_speak).setVisibility(View.GONE);
            backPhoneticText.setVisibility(View.GONE);
            view.findViewById(R.id.iv_back_speak).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_speak:
                EventTracker.onEvent(context, "word_cardMode_pronounce");
                // Stops the previous animation on frame 2 before putting a new one on the tapped
                // icon. Playback uses the word at the stored position, not the card that holds the
                // icon.
                if (soundAnimation != null && soundAnimation.isRunning()) {
                    soundAnimation.selectDrawable(2);
                    soundAnimation.stop();
                }
                soundAnimation = SpeakerAnimations.createSpeakerFrames(context);
                ((ImageView) view).setImageDrawable(soundAnimation);
                soundAnimation.start();
                // The animation starts even when the word is empty; only the playback is skipped.
                if (!TextUtils.isEmpty(details.get(position).key.word)) {
                    SoundPlayer.getInstance(context).play(details.get(position).key.word,
                            soundAnimation, false);
                }
                break;
            // Same flow as the front speaker; only the tracked event name differs.
            case R.id.iv_back_speak:
                EventTracker.onEvent(context, "word_cardMode_wordSound");
                if (soundAnimation != null && soundAnimation.isRunning()) {
                    soundAnimation.selectDrawable(2);
                    soundAnimation.stop();
                }
                soundAnimation = SpeakerAnimations.createSpeakerFrames(context);
                ((ImageView) view).setImageDrawable(soundAnimation);
                soundAnimation.start();
                if (!TextUtils.isEmpty(details.get(position).key.word)) {
                    SoundPlayer.getInstance(context).play(details.get(position).key.word,
                            soundAnimation, false);
                }
                break;
            case R.id.iv_delete:
                // Read before the removal because the listener still needs the word afterwards.
                String word = details.get(position).key.word;
                NewWordDao.getInstance(context).deleteNewWord(
                        details.get(position).key.vocabulary_id,
                        UserInfo.getInstance(context).userId);
                // details must change before rebuildViews, which re-inflates every card with new
                // indices and totals; after deleting card 3 of 10, the labels count out of 9.
                details.remove(position);
                rebuildViews();
                notifyDataSetChanged();
                this.setChanged(true);
                // The stored position now points at the word after the deleted one, or one past
                // the last word if the final card was removed.
                listener.onWordRemoved(word, this.position, true);
                break;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Same flattening as the constructor, followed by a rebuild and notify. position is left as it
     * was, so getCurrentWord clamps it if the list shrank.
     */
    public void updateDetails(LinkedHashMap<Character, List<NewWordDetail>> wordGroups) {
        Iterator<Character> iterator = wordGroups.keySet().iterator();
        details = new ArrayList<NewWordDetail>();
        while (iterator.hasNext()) {
            details.addAll(wordGroups.get(iterator.next()));
        }
        rebuildViews();
        notifyDataSetChanged();
    }

    public interface WordRemovedListener {

        /**
         * A card delete passes true for send.
         */
        public void onWordRemoved(String word, int position, boolean send);
    }
}
