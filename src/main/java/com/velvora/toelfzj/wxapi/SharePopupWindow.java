/*
 * Extends the community share sheet so its caller receives the share result and the cancel tap.
 * Each of the three share callbacks goes to the listener set through setPlatformActionListener
 * when there is one, and otherwise to the parent's own handling. showShareWindow calls
 * initPopupWindow and then looks up the cancel view in the content view. The BtnClickListener must
 * therefore be set before showShareWindow for the cancel tap to reach it.
 */
package com.velvora.toelfzj.wxapi;

import android.content.Context;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.views.CommunitySharePopupWindow;

import java.util.HashMap;

/**
 * The share sheet of the exam-report detail: the community share sheet, with the share result
 * handed to the caller's listener and its cancel button to the caller's BtnClickListener.
 */
public class SharePopupWindow extends CommunitySharePopupWindow {
    private PlatformActionListener platformActionListener;
    private BtnClickListener btnClickListener;

    public SharePopupWindow(Context context) {
        super(context);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.platformActionListener = listener;
    }

    public void setBtnClickListener(BtnClickListener listener) {
        this.btnClickListener = listener;
    }

    public void showShareWindow() {
        initPopupWindow();
        if (btnClickListener != null) {
            // The lookup needs the content view that initPopupWindow prepared. With no
            // BtnClickListener set, the cancel view keeps any handler it already had.
            getContentView().findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnClickListener.onBntClick();
                }
            });
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // A set listener replaces the parent's handling instead of adding to it, so the two never
        // both run. The same holds in onError and onCancel.
        if (platformActionListener != null) {
            platformActionListener.onComplete(platform, i, hashMap);
        } else {
            super.onComplete(platform, i, hashMap);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (platformActionListener != null) {
            platformActionListener.onError(platform, i, throwable);
        } else {
            super.onError(platform, i, throwable);
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (platformActionListener != null) {
            platformActionListener.onCancel(platform, i);
        } else {
            super.onCancel(platform, i);
        }
    }

    public interface BtnClickListener {
        void onBntClick();
    }
}
