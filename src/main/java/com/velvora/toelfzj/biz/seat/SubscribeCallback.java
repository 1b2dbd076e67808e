/*
 * Handles the one-key request that subscribes or unsubscribes all seats of this area and day. On
 * success it toasts msg and applies the current hasUnsubscribedFullSeat to every seat. It then
 * flips the flag and sets the icon and text for the next action. Errors are logged and toasted,
 * and the dialog closes at finish either way.
 */
package com.velvora.toelfzj.biz.seat;

import android.util.Log;
import android.widget.Toast;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.NotificationPermissionUtils;

import java.util.Map;

class SubscribeCallback implements MapResponseCallback
{
    final SeatDetailListFragment fragment;

    SubscribeCallback(SeatDetailListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRequestPreExecute()
    {
        // The dialog is shown only while attached and only if it is not already visible.
        if (fragment.getActivity() != null && fragment.progressDialog != null
                && !fragment.progressDialog.isShowing())
        {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onRequestSuccess(Map<String, Object> result)
    {
        // The server's msg text is shown as is.
        String msg = (String) result.get("msg");
        Toast.makeText(fragment.context, msg, Toast.LENGTH_SHORT).show();

        // 更新图标 和 文本描述
        fragment.seatAdapter.setAllSubscribed(fragment.hasUnsubscribedFullSeat);
        // The value applied above is the pre-flip one: true subscribes all and leaves the flag
        // false, which shows the cancel icon and text.
        fragment.hasUnsubscribedFullSeat = !fragment.hasUnsubscribedFullSeat;
        if (fragment.hasUnsubscribedFullSeat)
        {
            // True means some seats are still not subscribed, so the button again offers to turn
            // all reminders on.
            fragment.oneKeyIcon.setImageResource(R.drawable.one_key_attention);
            fragment.oneKeyText.setText("一键开启本地区本日所有余位提醒");
        }
        else
        {
            // 显示通知提醒
            NotificationPermissionUtils.showNotificationReminder(fragment.getActivity());

            // Reached after subscribing all seats; the reminder is shown first, then the cancel
            // label.
            fragment.oneKeyIcon.setImageResource(R.drawable.one_key_cancel);
            fragment.oneKeyText.setText("一键取消本地区本日所有余位提醒");
        }

    }

    @Override
    public void onRequestError(ResponseResult error)
    {
        // The code is logged and a generic network error toast follows; the flag and labels stay
        // unchanged.
        Log.i(SeatDetailListFragment.TAG, "onRequestError code:" + error.code);

        Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestFinish()
    {
        // The activity check keeps the dialog from being cancelled after detaching.
        if (fragment.getActivity() != null && fragment.progressDialog != null
                && fragment.progressDialog.isShowing())
        {
            fragment.progressDialog.cancel();
        }
        
    }
}
