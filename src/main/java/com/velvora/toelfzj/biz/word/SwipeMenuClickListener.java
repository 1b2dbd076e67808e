package com.velvora.toelfzj.biz.word;

import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordDetail;
import com.velvora.toelfzj.biz.word.offline.db.NewWordDao;
import com.velvora.toelfzj.views.swipemenulistview.SwipeMenu;
import com.velvora.toelfzj.views.view.XListView;

/**
 * "删除" on a word row of the new-word list: the word leaves the book, the delete is recorded for
 * the sync, and the list and title count follow.
 */
class SwipeMenuClickListener implements XListView.OnMenuItemClickListener {
    final MyNewWordsFragment fragment;

    SwipeMenuClickListener(MyNewWordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        if (fragment.getActivity() == null || fragment.listAdapter.getItemViewType(position) != 1) {
            return false;
        }
        NewWordDetail detail = fragment.listAdapter.getDetail(position);
        NewWordDao.getInstance(fragment.getActivity()).deleteNewWord(detail.key.vocabulary_id,
                UserInfo.getInstance(fragment.getActivity()).userId);
        fragment.logDeletedWord(detail.key.word);
        fragment.listAdapter.removeWord(position);
        fragment.sideBar.setLetters(fragment.listAdapter.getSectionLetters());
        fragment.titleText.setText(fragment.getResources().getString(R.string.my_new_words_num,
                fragment.listAdapter.getWordCount()));
        return false;
    }
}
