/*
 * Builds the one "alert" ad overlay: a full-size layer with the ad image centred between side
 * margins and a close label in its top-right corner. getInstance creates the view on the first
 * call and returns that same view on every later call, so each ad set through the base class
 * replaces the one before it. Both the close label and the base class's timed removal take the
 * view out through EasyPageService.removeAdView.
 */
package com.velvora.toelfzj.views.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.service.EasyPageService;

/**
 * The "alert" ad: the image in the middle of a dimmed screen, with a close button.
 */
public class CenterDialogAdView extends AdOverlayView {

    private static CenterDialogAdView instance;

    public static CenterDialogAdView getInstance(Context context) {
        if (instance == null) {
            // It is built on the application context because the one instance is handed out to
            // every caller, whichever screen asks for it.
            instance = new CenterDialogAdView(context.getApplicationContext());
        }
        return instance;
    }

    private CenterDialogAdView(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // These margins are raw pixels, not dp, so the gap at each side does not scale with screen
        // density.
        imageParams.setMargins(60, 0, 60, 0);
        addView(imageView, imageParams);
        TextView close = new TextView(context);
        close.setText(R.string.main_ad_close);
        close.setTextColor(0xFFFFFFFF);
        close.setPadding(30, 30, 30, 30);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyPageService.removeAdView(CenterDialogAdView.this);
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }
}
