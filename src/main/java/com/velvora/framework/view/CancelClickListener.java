/*
 * Forwards taps on the share popup's cancel text to its listener's onCancelClick, and does nothing
 * when no listener is set.
 */
package com.velvora.framework.view;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {

	final ShareMenuPopup popup;
	
	CancelClickListener(ShareMenuPopup sharemenupopup) {
		popup = sharemenupopup;
	}

	
	public void onClick(View view) {
		if(popup.shareListener!=null)
		{
			popup.shareListener.onCancelClick();
		}
	}

}
