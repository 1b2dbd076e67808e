/*
 * Grows a vote row's result bar as a 0-to-1 float animation runs, scaling the row's vote
 * percentage by the current fraction.
 */
package com.velvora.toelfzj.biz.community.adapter;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;

class ProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {
	final ProgressBar progressBar;
	final int position;
	final ThematicVoteAdapter adapter;
	ProgressAnimationListener(ThematicVoteAdapter adapter,ProgressBar progressBarFinal, int position) {
		this.progressBar = progressBarFinal;
		this.position = position;
		this.adapter = adapter;
	}
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float currentValue = (Float) animation.getAnimatedValue();
		int votePercent = Integer.parseInt(adapter.items.get(position).getVote_percent());
		// At fraction 0.5 with vote_percent "60", progress becomes (int)(60 * 0.5) = 30.
		progressBar.setProgress((int) (votePercent * currentValue));
	}
}
