/*
 * Forwards taps on the share popup's blank area to its listener's onBlankClick, and does nothing
 * when no listener is set.
 */
package com.velvora.framework.view;

import android.view.View;

class BlankClickListener implements android.view.View.OnClickListener {

	final ShareMenuPopup popup;
	
	BlankClickListener(ShareMenuPopup sharemenupopup) {
		popup = sharemenupopup;
	}

	
	public void onClick(View view) {
		if(popup.shareListener!=null)
		{
			popup.shareListener.onBlankClick();
		}
	}

}
