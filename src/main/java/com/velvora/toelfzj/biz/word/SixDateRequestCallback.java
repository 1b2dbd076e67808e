/*
 * Handles the request that loads agenda dates for WordAgendaFragment's calendar. It shows and
 * cancels the fragment's progress dialog around the request and shows a toast on error or failure.
 * On a "200" status it parses the data field into a SixDateItem, stores its agenda list and
 * rebinds the day cells. It then fires a click on today's cell. Any exception in that path is
 * logged with its stack trace, and no toast is shown.
 */
package com.velvora.toelfzj.biz.word;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.SixDateItem;
import com.velvora.toelfzj.Models.SixDateResponse;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.DateWidgetDayCell;

class SixDateRequestCallback implements StringResponseCallback
{
	final WordAgendaFragment fragment;

	SixDateRequestCallback(WordAgendaFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onRequestCancel()
	{
	}

	@Override
	public void onRequestError(ResponseResult errResult)
	{
		if ((fragment.getActivity() != null) && (fragment.progressDialog != null) && (fragment.progressDialog.isShowing()))
		{
			fragment.progressDialog.cancel();
		}
		if (fragment.getActivity() != null)
		{
			ToastUtils.showError(fragment.getActivity(), errResult);
		}
	}

	@Override
	public void onRequestFinish()
	{
		if ((fragment.getActivity() != null) && (fragment.progressDialog != null) && (fragment.progressDialog.isShowing()))
		{
			fragment.progressDialog.cancel();
		}
	}

	@Override
	public void onRequestPreExecute()
	{
		if ((fragment.getActivity() != null) && (fragment.progressDialog != null) && (!fragment.progressDialog.isShowing()))
		{
			fragment.progressDialog.show();
		}
	}

	@Override
	public void onRequestSuccess(String result)
	{
		try
		{
			SixDateResponse sixDateResponse = JSON.parseObject(result, SixDateResponse.class);
			if (sixDateResponse != null && "200".equals(sixDateResponse.getStatus_code()))
			{
				// data is itself a JSON string inside the response, so it is parsed a second time;
				// if this yields null, the next line throws and the catch below handles it.
				SixDateItem sixDateItem = JSON.parseObject(sixDateResponse.getData(), SixDateItem.class);

				fragment.agendaDates = sixDateItem.getAgenda_list();

				// Cells are rebound with the new agendaDates before today's cell is clicked, so
				// the click sees the loaded list.
				fragment.bindDayCells();

				// The day offset from monthStart to today is used directly as an index into
				// dayCells, so the cell list must start at monthStart and reach today.
				int position = fragment.getDayOffset(fragment.today, fragment.monthStart);
				DateWidgetDayCell today = fragment.dayCells.get(position);
				today.doItemClick();
			}
			else
			{
				if (fragment.getActivity() != null)
				{
					ToastUtils.showToast(fragment.getActivity(), R.string.load_net_data_failure);
				}
			}
		}
		catch (Exception e)
		{
			LogUtil.logDebug("json数据异常");
			LogUtil.logException(e);
		}
	}
}
