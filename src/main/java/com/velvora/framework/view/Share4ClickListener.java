/*
 * Forwards taps on the share popup's fifth area to its listener as onShareClick(4), and is ignored
 * when no listener is set.
 */
package com.velvora.framework.view;

import android.view.View;

class Share4ClickListener
	implements android.view.View.OnClickListener
{

	final ShareMenuPopup popup;

	Share4ClickListener(ShareMenuPopup sharemenupopup)
	{
		popup = sharemenupopup;
	}

	
	public void onClick(View view)
	{
		if(popup.shareListener!=null)
		{
			popup.shareListener.onShareClick(4);
		}
	}
}
