/*
 * Receives image bytes from a network request and shows them in the login fragment's views. Which
 * view it fills, and whether the fragment's loading dialog is closed, depends on the imageType
 * given at construction (1, 2 or 3). Null bytes are ignored. An empty array or a request error
 * puts the "again" drawable in the matching image view so the user can retry.
 */
package com.velvora.toelfzj.biz.seat;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.BitmapUtils2;
import com.velvora.toelfzj.utils.LogUtil;

/**
 * Holds a reference to the fragment and writes straight into its views and fields, so it must only
 * be used while that fragment's views exist.
 */
class CaptchaImageListener extends Listener<byte[]> {
    final NeeaLoginFragment fragment;
    final int imageType;

    CaptchaImageListener(NeeaLoginFragment fragment, int imageType) {
        this.fragment = fragment;
        this.imageType = imageType;
    }

    @Override
    public void onSuccess(byte[] bytes) {
    	handleImageBytes(bytes);
    }

	/**
	 * The bytes are decoded again in each branch. Type 1 only swaps the inline image. Type 2 keeps
	 * the bitmap on the fragment and leaves display to showCodeBitmap(). Type 3 targets the
	 * dialog's image view. Any other type with non-empty bytes just logs and does nothing.
	 */
	public void handleImageBytes(byte[] bytes) {
		if(bytes == null) {
    		return;
    	}
		if (bytes.length > 0) {
			LogUtil.logDebug("success");
			if (imageType == 1) {
				fragment.codeImageView.setImageBitmap(BitmapUtils2.decodeBytes(bytes));
			} else if (imageType == 2) {
				if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
					fragment.loadingDialog.cancel();
				}
				fragment.codeBitmap = BitmapUtils2.decodeBytes(bytes);
				fragment.showCodeBitmap();
			} else if (imageType == 3) {
				if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
					fragment.loadingDialog.cancel();
				}
				fragment.dialogCodeImageView.setImageBitmap(BitmapUtils2.decodeBytes(bytes));
			}
		} else {
			LogUtil.logDebug("fail");
			// An empty response always resets the inline codeImageView, even for type 3.
			fragment.codeImageView.setImageResource(R.drawable.again);
		}
	}
    
    @Override
    public void onError(NetroidError error) {
    	super.onError(error);
    	LogUtil.logDebug("load error");
		// Only types 2 and 3 close the loading dialog. On error, type 3 resets the dialog image
		// and every other type resets the inline image.
		if (imageType == 2 || imageType == 3) {
			if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
				fragment.loadingDialog.cancel();
			}
		}
		if (imageType == 3) {
			fragment.dialogCodeImageView.setImageResource(R.drawable.again);
		} else {
			fragment.codeImageView.setImageResource(R.drawable.again);
		}
    }
}
