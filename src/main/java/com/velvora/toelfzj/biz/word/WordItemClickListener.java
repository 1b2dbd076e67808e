/*
 * Handles taps on the current word's example sentences. It stops any running speaker animation,
 * starts a fresh one on the tapped row's icon, and plays the sentence's origin text through
 * SoundPlayer with that animation.
 */
package com.velvora.toelfzj.biz.word;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.utils.SpeakerAnimations;

class WordItemClickListener implements AdapterView.OnItemClickListener {

    final WordFirstStudyDetailFragment fragment ;
    WordItemClickListener(WordFirstStudyDetailFragment fragment){
        this.fragment = fragment ;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.currentWord != null) {
            // 检测是否启动了单词学习
            if (WordStudyManagerFragment.isFromTestWord) {
                EventTracker.onEvent(fragment.getActivity(), "task_learning_sentencePronounce");
            }

            //发音图标动画
            ImageView ivSpeak = (ImageView)view.findViewById(R.id.iv_speak);
            // Any running animation is set to frame index 2 and stopped before the new one
            // replaces pronounceAnimation.
            if(fragment.pronounceAnimation !=null && fragment.pronounceAnimation.isRunning()){
                fragment.pronounceAnimation.selectDrawable(2);
                fragment.pronounceAnimation.stop();
            }
            if(fragment.speakAnimation !=null && fragment.speakAnimation.isRunning()){
                fragment.speakAnimation.selectDrawable(2);
                fragment.speakAnimation.stop();
            }
            fragment.pronounceAnimation = SpeakerAnimations.createSpeakerFrames(fragment.getActivity());
            ivSpeak.setImageDrawable(fragment.pronounceAnimation);
            fragment.pronounceAnimation.start();//开始播放动画

            // position indexes currentWord's instance list directly, so the list must be displayed
            // in that same order.
            String origin = fragment.currentWord.getInstances().get(position).getOrigin();
            // An empty origin still animates the icon but plays nothing.
            if (!TextUtils.isEmpty(origin)) {
                SoundPlayer.getInstance(fragment.getActivity()).play(origin, fragment.pronounceAnimation, true);
            }
        }
    }
}
