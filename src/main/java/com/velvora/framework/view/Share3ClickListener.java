/*
 * Forwards taps on the share popup's fourth area to its listener as onShareClick(3), and is
 * ignored when no listener is set.
 */
package com.velvora.framework.view;

import android.view.View;

class Share3ClickListener
	implements android.view.View.OnClickListener
{

	final ShareMenuPopup popup;

	Share3ClickListener(ShareMenuPopup sharemenupopup)
	{
		popup = sharemenupopup;
	}

	
	public void onClick(View view)
	{
		if(popup.shareListener!=null)
		{
			popup.shareListener.onShareClick(3);
		}
	}
}
