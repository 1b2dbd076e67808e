/*
 * Plays an example sentence when its row is tapped. It stops any running example or word speaker
 * animation and gives the tapped row's icon a new animation. The row's text and that animation
 * then go to the shared sound player.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.SoundPlayer;
import com.velvora.toelfzj.utils.SpeakerAnimations;

class ExampleItemClickListener implements AdapterView.OnItemClickListener {
      final JingtingExplainFragment fragment;

      ExampleItemClickListener(JingtingExplainFragment fragment) {
            this.fragment = fragment;
      }

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.logDebugWithTag("devlog", fragment.instanceAnimation + "---" + fragment.instanceAnimation.isRunning() + "--" + fragment.wordAnimation + "--" + fragment.wordAnimation.isRunning());

            ImageView speakImage = (ImageView) view.findViewById(R.id.iv_speak);

            if (fragment.instanceAnimation != null) {
                  // The third frame is selected before stopping, so the icon is left on that frame
                  // rather than wherever the cycle was.
                  fragment.instanceAnimation.selectDrawable(2);
                  fragment.instanceAnimation.stop();
            }
            if(fragment.wordAnimation != null){
                  fragment.wordAnimation.selectDrawable(2);
                  fragment.wordAnimation.stop();
            }

            // A fresh drawable is made per click and kept on the fragment, so the next click can
            // stop it through the checks above.
            fragment.instanceAnimation = SpeakerAnimations.createSpeakerFrames(fragment.getActivity());

            speakImage.setImageDrawable(fragment.instanceAnimation);

            fragment.instanceAnimation.start();


            TextView originText = (TextView) view.findViewById(R.id.tv_origin);
            // toString drops the highlight spans, so the player gets the plain sentence as it
            // appears in the row.
            SoundPlayer.getInstance(fragment.getActivity())
                    .play(originText.getText().toString(), fragment.instanceAnimation, true);

      }
}
