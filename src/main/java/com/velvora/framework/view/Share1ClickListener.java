/*
 * Forwards taps on the share popup's second area to its listener as onShareClick(1), and is
 * ignored when no listener is set.
 */
package com.velvora.framework.view;

import android.view.View;

class Share1ClickListener
	implements android.view.View.OnClickListener
{

	final ShareMenuPopup popup;

	Share1ClickListener(ShareMenuPopup sharemenupopup)
	{
		popup = sharemenupopup;
	}

	
	public void onClick(View view)
	{
		if(popup.shareListener!=null)
		{
			popup.shareListener.onShareClick(1);
		}
	}
}
