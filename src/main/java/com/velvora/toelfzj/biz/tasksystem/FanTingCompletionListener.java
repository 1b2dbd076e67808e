/*
 * Advances the listening task each time a track finishes. The current answer is uploaded, the
 * timer stopped and the old player torn down for a fresh MediaPlayer. If another question remains,
 * the index moves on, that question's desc and data are parsed from JSON, its voice URL is taken
 * and playback is started behind a loading animation. After the last question the study timer
 * computes the elapsed time and the fragment finishes the task.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.media.MediaPlayer;
import android.view.animation.AnimationUtils;

import com.alibaba.fastjson.JSONObject;
import com.velvora.toelfzj.Models.TaskQuestion;
import com.velvora.toelfzj.Models.TaskQuestionData_FANTING;
import com.velvora.toelfzj.Models.TaskQuestionDesc_FANTING_LRC;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.StudyTimer;

class FanTingCompletionListener implements MediaPlayer.OnCompletionListener {
    final FanTingPracticeMainFragment fragment;

    FanTingCompletionListener(FanTingPracticeMainFragment fanTingPracticeMainFragment) {
        this.fragment=fanTingPracticeMainFragment;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.fragment.uploadAnswer();
        this.fragment.stopTimer();
        this.fragment.updatePlayIcon(false);
        this.fragment.wantPlay = false;
        this.fragment.lrcPending = true;
        // stop, reset and release run in that order before the field is cleared. From here on in
        // this method the fragment holds a new, unprepared player.
        if (this.fragment.player != null) {
            this.fragment.player.stop();
            this.fragment.player.reset();
            this.fragment.player.release();
            this.fragment.player = null;
        }
        this.fragment.player = new MediaPlayer();
        // This checks that a next question exists. With 3 questions and index 1, 2 < 3 holds and
        // question 2 plays; at index 2, 3 < 3 fails and the task finishes.
        if (this.fragment.currentIndex+1 < this.fragment.questionCount) {
            // startTime is taken before the index moves, as the start of the next question.
            this.fragment.startTime = System.currentTimeMillis();
            this.fragment.currentIndex++;
            // prepared goes back to false, so seeking stays off until the next prepare and the
            // branch below always starts playback.
            this.fragment.prepared = false;
            this.fragment.currentQuestion = (TaskQuestion) this.fragment.questions.get(this.fragment.currentIndex);
            // desc and data are round-tripped through JSON text to turn the raw question fields
            // into the listening model types.
            this.fragment.questionDesc = JSONObject.parseObject(this.fragment.currentQuestion.question_desc.toJSONString(), TaskQuestionDesc_FANTING_LRC.class);
            this.fragment.questionData = JSONObject.parseObject(this.fragment.currentQuestion.question_data.toJSONString(), TaskQuestionData_FANTING.class);
            this.fragment.voiceUrl = this.fragment.questionDesc.question_voice;
            this.fragment.refreshHeader();
            if (!this.fragment.prepared) {
                this.fragment.playButton.setImageResource(R.drawable.play_load);
                this.fragment.playButton.startAnimation(AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.play_loading));
                this.fragment.startPlay();
                return;
            }
            return;
        }
        StudyTimer.getInstance().computeElapsed();
        this.fragment.finishTask();
    }
}
