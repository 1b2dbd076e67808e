package com.velvora.toelfzj.biz.word;

import com.velvora.toelfzj.views.SideBar;

/** A letter touched on the side bar scrolls the list to that letter's words. */
class SideBarLetterListener implements SideBar.OnTouchingLetterChangedListener {
    final MyNewWordsFragment fragment;

    SideBarLetterListener(MyNewWordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchingLetterChanged(Character letter) {
        int row = fragment.listAdapter.indexOfLetter(letter);
        if (row >= 0) {
            fragment.listView.setSelection(row + fragment.listView.getHeaderViewsCount());
        }
    }
}
