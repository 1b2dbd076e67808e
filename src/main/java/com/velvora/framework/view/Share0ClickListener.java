/*
 * Forwards taps on the share popup's first area to its listener as onShareClick(0), and is ignored
 * when no listener is set.
 */
package com.velvora.framework.view;

import android.view.View;

class Share0ClickListener
	implements android.view.View.OnClickListener
{

	final ShareMenuPopup popup;

	Share0ClickListener(ShareMenuPopup sharemenupopup)
	{
		popup = sharemenupopup;
	}

	
	public void onClick(View view)
	{
		if(popup.shareListener!=null)
		{
			popup.shareListener.onShareClick(0);
		}
	}
}
