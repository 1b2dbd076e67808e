/*
 * Click handler that only closes a dialog shown from WordParaphraseFragment, doing nothing if the
 * fragment is detached or the dialog is not showing.
 */
package com.velvora.toelfzj.biz.word;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

	final WordParaphraseFragment fragment;
	final Dialog dialog;
	
	DismissDialogClickListener(WordParaphraseFragment fragment, Dialog dialog){
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if(fragment.getActivity()!=null&&dialog!=null&&dialog.isShowing())
	    {
			dialog.cancel();
	    }
	}
	
}
