/*
 * Handles taps on the progress list's swipe menu. For index 0 it logs an event and removes the
 * bracketed word id from the user's completed record. It then saves a delete record, drops the
 * word from the list and refreshes the adapter. When no words remain, the activity finishes and a
 * toast is shown. The method always returns false.
 */
package com.velvora.toelfzj.biz.word;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.utils.ToastUtils;
import com.velvora.toelfzj.views.swipemenulistview2.expandablelistview.SwipeMenu;
import com.velvora.toelfzj.views.swipemenulistview2.expandablelistview.SwipeMenuExpandableListView;

class ProgressMenuItemClickListener implements SwipeMenuExpandableListView.OnMenuItemClickListenerForExpandable {

    final WordPracticeProgressFragment fragment;

    ProgressMenuItemClickListener(WordPracticeProgressFragment wordPracticeProgressFragment) {
        fragment = wordPracticeProgressFragment;
    }

    @Override
    public boolean onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index) {
        // The key is built for any index before the switch; for example, word_id 42 gives "[42]".
        fragment.wordKey = "[" + fragment.words.get(groupPosition).getWord_id() + "]";
        switch (index) {
            case 0:
                EventTracker.onEvent(fragment.context, "word_learnedWord_removeWord");
                fragment.removeCompleteWord(UserInfo.getInstance(fragment.context).userId, fragment.wordKey);
                // This reads the word before words.remove. In the other order, the next word's id
                // would be recorded.
                fragment.saveDeleteRecord("" + fragment.words.get(groupPosition).getWord_id());
                fragment.words.remove(groupPosition);
                fragment.adapter.notifyDataSetChanged();
                if (fragment.words.size() <= 0) {
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().finish();
                        ToastUtils.showToast(fragment.context, "暂无已掌握词汇");
                    }
                }
                break;
        }
        return false;
    }
}
