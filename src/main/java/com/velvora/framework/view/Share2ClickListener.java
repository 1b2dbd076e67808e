/*
 * Forwards taps on the share popup's third area to its listener as onShareClick(2), and is ignored
 * when no listener is set.
 */
package com.velvora.framework.view;

import android.view.View;

class Share2ClickListener
	implements android.view.View.OnClickListener
{

	final ShareMenuPopup popup;

	Share2ClickListener(ShareMenuPopup sharemenupopup)
	{
		popup = sharemenupopup;
	}

	
	public void onClick(View view)
	{
		if(popup.shareListener!=null)
		{
			popup.shareListener.onShareClick(2);
		}
	}
}
