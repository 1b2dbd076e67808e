/*
 * Scrolls the word list to the header row of the letter touched on the side bar; a letter the
 * adapter does not know returns -1 and is ignored.
 */
package com.velvora.toelfzj.biz.course;

import com.velvora.toelfzj.views.SideBar;

class LetterChangedListener implements SideBar.OnTouchingLetterChangedListener {
	
	final NewWordsFragment fragment;
	
	LetterChangedListener(NewWordsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onTouchingLetterChanged(Character s) {
		int position = fragment.listAdapter.indexOfLetter(s);
		if(position != -1){
			fragment.listView.setSelection(position);
		}
	}
}
