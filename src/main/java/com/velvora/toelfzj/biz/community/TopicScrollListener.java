/*
 * On each scroll change, shifts the fragment's navigation layout and head layout vertically by
 * amounts derived from the scroll offset.
 */
package com.velvora.toelfzj.biz.community;

import com.velvora.toelfzj.views.scrollable.OnScrollChangedListener;

class TopicScrollListener implements OnScrollChangedListener {
	final TopicDetailsFragment fragment;

	TopicScrollListener(TopicDetailsFragment topicDetailsFragment) {
		this.fragment = topicDetailsFragment;
	}

	@Override
	public void onScrollChanged(int t, int oldt, int sizeT) {
		// The navigation layout stays put until t reaches sizeT and then moves by the excess;
		// t=300 with sizeT=200 gives 100. The head moves by half of t in integer division, so
		// t=301 gives 150.
		float f = t < sizeT ? 0 : t - sizeT;
		fragment.henavigationLayout.setTranslationY(f);
		fragment.headLayout.setTranslationY(t / 2);
	}
}
