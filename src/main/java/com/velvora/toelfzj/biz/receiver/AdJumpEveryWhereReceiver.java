/*
 * Turns a jump broadcast into an activity launch: for the matching action it passes the jump_url,
 * jump_page and jump_params extras to IntentRouter.buildIntent with mode 0 and starts whatever
 * intent comes back.
 */
package com.velvora.toelfzj.biz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvora.toelfzj.utils.IntentRouter;
import com.velvora.toelfzj.utils.LogUtil;

/**
 * 广告页面跳转广播接收
 */
public class AdJumpEveryWhereReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent != null) {
                if ("com.velvora.jump.to.everywhere".equals(intent.getAction())) {
                    Intent jumpIntent = IntentRouter.buildIntent(context, 0, intent.getStringExtra("jump_url"), intent.getStringExtra("jump_page"), intent.getStringExtra("jump_params"));
                    if (jumpIntent != null) {
                        // A receiver context has no activity task, so the new-task flag is needed
                        // for startActivity; a null router result launches nothing.
                        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(jumpIntent);
                    }

                }
            }
        } catch (Exception e) {

            LogUtil.logException(e);
        }
    }
}
