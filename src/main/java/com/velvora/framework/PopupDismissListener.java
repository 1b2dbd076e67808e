/*
 * Restores full background brightness when the share popup closes, undoing the 0.4 dimming posted
 * when it opened.
 */
package com.velvora.framework;

import android.widget.PopupWindow;

import com.velvora.framework.model.ChangePopupBgEvent;

import de.greenrobot.event.EventBus;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    @Override
    public void onDismiss() {
        EventBus.getDefault().post(new ChangePopupBgEvent(1.0f));
    }
}
