/*
 * A Runnable that calls selectLeftTab on the review summary fragment it was built with.
 */
package com.velvora.toelfzj.biz.word;

class ReviewSummaryRefresher implements Runnable
{
	final ReviewSummaryFragment fragment;

	ReviewSummaryRefresher(ReviewSummaryFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		fragment.selectLeftTab();
	}
}
