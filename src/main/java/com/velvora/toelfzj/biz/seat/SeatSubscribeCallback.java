/*
 * Handles a single seat subscribe or cancel request from the seat detail list. It shows the
 * progress dialog before the request and toasts the server's msg on success. On success it also
 * finishes the adapter's subscription and refreshes the one-key state. When the request finishes,
 * it closes the dialog and, unless cancellingSeat is set, shows the notification reminder.
 */
package com.velvora.toelfzj.biz.seat;

import android.util.Log;
import android.widget.Toast;

import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.NotificationPermissionUtils;

import java.util.Map;

class SeatSubscribeCallback implements MapResponseCallback
{
    final SeatDetailListFragment fragment;

    SeatSubscribeCallback(SeatDetailListFragment fragment)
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
        // The server's msg text is shown as is; a null msg is still passed to the toast.
        String msg = (String) result.get("msg");
        Toast.makeText(fragment.context, msg, Toast.LENGTH_SHORT).show();

        // Done before updateOneKeyState so that state reflects the finished subscription.
        fragment.seatAdapter.finishSubscription();

        fragment.updateOneKeyState();
    }

    @Override
    public void onRequestError(ResponseResult error)
    {
        // Errors are only logged; the dialog is still closed in onRequestFinish.
        Log.i(SeatDetailListFragment.TAG, "onRequestError code:" + error.code);
    }

    @Override
    public void onRequestFinish()
    {
        // The activity check keeps the dialog from being cancelled after the fragment is detached.
        if (fragment.getActivity() != null && fragment.progressDialog != null
                && fragment.progressDialog.isShowing())
        {
            fragment.progressDialog.cancel();
        }
        // This runs after both success and error. The reminder appears whenever cancellingSeat
        // is false at finish time.
        if (fragment.getActivity() != null && !fragment.cancellingSeat)
        {
            // 显示通知提醒
            NotificationPermissionUtils.showNotificationReminder(fragment.getActivity());
        }
    }
}
