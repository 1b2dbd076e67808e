package com.velvora.toelfzj.biz.word;

import com.velvora.toelfzj.R;

/** A card deleted in card mode: the delete is recorded for the sync and the title count updated. */
class CardDeleteCallback implements MyNewWordCardAdapter.WordRemovedListener {
    final MyNewWordsFragment fragment;

    CardDeleteCallback(MyNewWordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWordRemoved(String word, int position, boolean send) {
        if (fragment.getActivity() == null) {
            return;
        }
        if (send) {
            fragment.logDeletedWord(word);
        }
        fragment.titleText.setText(fragment.getResources().getString(R.string.my_new_words_num,
                fragment.cardAdapter.getCount() - 1));
    }
}
