/*
 * Handles the comment list's pull gestures. Loading more moves to the next page, marks the load as
 * an append and asks the fragment for comments; pull-to-refresh does nothing.
 */
package com.velvora.framework.coursedetail;

import com.velvora.toelfzj.views.view2.XListView;

/**
 * 评价课程刷新与加载更多回调
 */
class EvaluateRefreshListener implements XListView.IXListViewListener
{
	final EvaluateFragment fragment;
	
	EvaluateRefreshListener(EvaluateFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh()
	{
	}
	
	@Override
	public void onLoadMore()
	{
		// The page is advanced before the request. On failure, EvaluateCommentCallback steps it
		// back.
		fragment.page++;
		
		// 加载更多
		fragment.loadType = 1;
		fragment.requestComments();
	}
}
