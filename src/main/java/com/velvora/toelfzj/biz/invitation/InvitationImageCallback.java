/*
 * Puts a loaded invitation poster into the fragment's poster view at full width, with a height
 * that keeps the bitmap's proportions. xUtils' load callbacks are forwarded to onBitmapLoaded and
 * onDrawableLoaded.
 */
package com.velvora.toelfzj.biz.invitation;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class InvitationImageCallback extends BitmapLoadCallBack {


	InvitationImageCallback(InvitationRequestCallback invitationrequestcallback) {
		owner = invitationrequestcallback;
	}

	public void onBitmapLoaded(ImageView imageview, String s, Bitmap bitmap, BitmapDisplayConfig bitmapdisplayconfig, BitmapLoadFrom bitmaploadfrom) {
		// The load can finish after the fragment is detached; then nothing is touched.
		if (owner.fragment.getActivity() == null) {
			return;
		}
		// The height comes from calculateImageHeight, scaled to screen width.
		int height = owner.fragment.calculateImageHeight(bitmap);
        // New layout params are set before the bitmap so the view takes the scaled height.
        LinearLayout.LayoutParams layoutparams=new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, height);
        owner.fragment.posterView.setLayoutParams(layoutparams);
        owner.fragment.posterView.setImageBitmap(bitmap);
    }

    /**
     * A failed load does nothing here.
     */
    public void onDrawableLoaded(ImageView imageview, String s, Drawable drawable) {
    }

    @Override
    public void onLoadCompleted(View view, String s, Bitmap bitmap, BitmapDisplayConfig bitmapdisplayconfig, BitmapLoadFrom bitmaploadfrom) {
        onBitmapLoaded((ImageView)view, s, bitmap, bitmapdisplayconfig, bitmaploadfrom);
    }

    @Override
    public void onLoadFailed(View view, String s, Drawable drawable) {
        onDrawableLoaded((ImageView)view, s, drawable);
    }

    /**
     * Reaches the fragment through the request callback that started the load.
     */
    final InvitationRequestCallback owner;
}
