/*
 * Loads the course comment list for EvaluateFragment, one page at a time. loadType 0 replaces the
 * list and loadType 1, set by EvaluateRefreshListener, appends the next page. After each response
 * it turns pull-to-load on or off from page and totalPage, switches between the list and the empty
 * view, and hands the list to the adapter. The progress dialog appears only for the first load.
 */
package com.velvora.framework.coursedetail;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.toelfzj.request.RequestError;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.model.CommentClass;
import com.velvora.framework.util.ListUtils;

/**
 * 评价课程请求评论回调
 */
class EvaluateCommentCallback extends BaseRequestCallback
{
	final EvaluateFragment fragment;
	
	EvaluateCommentCallback(EvaluateFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onRequestSuccess(String response)
	{
		try
		{
			JSONObject object = JSON.parseObject(response);
			JSONObject dataObject = object.getJSONObject("data");
			// The nested data.class object is written back to a string and parsed into
			// CommentClass; a missing "data" or "class" throws and is logged.
			CommentClass classBean = JSON.parseObject(dataObject.getJSONObject("class").toString(), CommentClass.class);
			
			if (null != classBean)
			{
				fragment.totalPage = classBean.total_page;
				
				// Any loadType other than 0 or 1 keeps the current list and only updates paging.
				if (fragment.loadType == 0)
				{
					fragment.comments = classBean.comment;
				}
				else if (fragment.loadType == 1)
				{
					fragment.comments.addAll(classBean.comment);
				}
				
				// Loading more stays enabled while pages remain: page 1 of 3 enables it, and page
				// 3 of 3 disables it.
				if (fragment.page < fragment.totalPage)
				{
					fragment.listView.setPullLoadEnable(true);
				}
				else
				{
					fragment.listView.setPullLoadEnable(false);
				}

				if (ListUtils.isEmpty(fragment.comments))
				{
					fragment.listView.setVisibility(View.GONE);
					fragment.emptyView.setVisibility(View.VISIBLE);
				}
				else
				{
					fragment.listView.setVisibility(View.VISIBLE);
					fragment.emptyView.setVisibility(View.GONE);
					
					fragment.adapter.setComments(fragment.comments);
					fragment.adapter.notifyDataSetChanged();
				}
			}
		}
        catch (Exception e)
        {
            Logger.log("json数据异常");
            Logger.log(e);
        }
		
		// Called after the try block, so the list's load-more state ends even when parsing fails.
		fragment.listView.stopLoadMore();
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
		{
			fragment.progressDialog.cancel();
		}
	}
	
	@Override
	public void onRequestPreExecute()
	{
		// Only the first load (loadType 0) shows the dialog, so loading more doesn't block the
		// list.
		if (fragment.loadType == 0 && fragment.progressDialog != null && !fragment.progressDialog.isShowing())
		{
			fragment.progressDialog.show();
		}
	}
	
	@Override
	public void onRequestError(RequestError error)
	{
		// A failed load-more steps back the page that EvaluateRefreshListener advanced, and the
		// list ends its load so that the next pull asks for that page again.
		if (fragment.loadType == 1)
		{
			fragment.page--;
		}
		fragment.listView.stopLoadMore();

		// The dialog and toast need the activity, so they are skipped once the fragment is
		// detached.
		if (fragment.getActivity() != null)
		{
			if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
			{
				fragment.progressDialog.cancel();
			}

			ErrorToaster.show(fragment.getActivity(), error);
		}
	}
}
