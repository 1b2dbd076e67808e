/*
 * Runs alongside the fade-in of the activity's white layout and, when it ends, opens a practice
 * screen chosen by the activity's targetTab. It reaches the activity through the
 * FadeInAnimationListener that created it and that listener's holder. At the start it shows the
 * white cover and hides the reading and listening tap areas; at the end it logs a tracking event,
 * starts the BaseActivity intent for the matching layout and swaps the transition for a system
 * fade.
 */
package com.velvora.toelfzj.biz.main;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;

class ModuleNavigationListener implements Animation.AnimationListener {
    final FadeInAnimationListener parent;
    ModuleNavigationListener(FadeInAnimationListener fadeInAnimationListener){
        this.parent = fadeInAnimationListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Invisible views take no clicks, so the two tap areas cannot be tapped again while the
        // cover fades in.
        parent.holder.activity.whiteLayout.setVisibility(View.VISIBLE);
        parent.holder.activity.readingClickLayout.setVisibility(View.INVISIBLE);
        parent.holder.activity.listeningClickLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Tab values 4, 5 and 3 open reading, listening and speaking; any other value does
        // nothing, leaving the white cover shown and the tap areas hidden.
        switch (parent.holder.activity.targetTab) {
            case 4://reading
                EventTracker.onEvent(parent.holder.activity, "home_readPractice");
                Intent readingIntent = BaseActivity.createIntent(parent.holder.activity,
                        R.layout.fragment_reading);
                parent.holder.activity.startActivity(readingIntent);
                // Must follow startActivity so it replaces that launch's default window transition
                // with the system fade pair.
                parent.holder.activity.overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;
            case 5://listening
                EventTracker.onEvent(parent.holder.activity, "home_listenPractice");
                Intent listeningIntent = BaseActivity.createIntent(parent.holder.activity,
                        R.layout.fragment_listening);
                parent.holder.activity.startActivity(listeningIntent);
                parent.holder.activity.overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;
            case 3:
                EventTracker.onEvent(parent.holder.activity, "home_greSpeak");
                Intent speakingIntent = BaseActivity.createIntent(parent.holder.activity,
                        R.layout.fragment_gre_speaklist);
                parent.holder.activity.startActivity(speakingIntent);
                parent.holder.activity.overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
