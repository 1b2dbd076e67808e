/*
 * Swipe-menu action for the list backed by unknownWords: it finds the swiped word's index in the
 * full words list, moves that index from newIndexes to knownIndexes, lets the fragment rebuild its
 * groups, then resets both adapters and the two count labels.
 */
package com.velvora.toelfzj.biz.word;

import com.velvora.toelfzj.Models.CadicatesBean;
import com.velvora.toelfzj.views.swipemenulistview2.SwipeMenu;
import com.velvora.toelfzj.views.swipemenulistview2.SwipeMenuListView;

class UnknownMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
	
	final WordGroupBuildFragment fragment;
	
	UnknownMenuItemClickListener(WordGroupBuildFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		CadicatesBean wordBean = fragment.unknownWords.get(position);
		if (fragment.words == null || fragment.newIndexes == null
				|| fragment.knownIndexes == null) {
			return false;
		}
		int i = fragment.words.indexOf(wordBean);
		if (index != -1) {
			// Integer.valueOf makes remove(Object) drop the value i; a plain int would remove the
			// element at position i instead.
			fragment.newIndexes.remove(Integer.valueOf(i));
			fragment.knownIndexes.add(Integer.valueOf(i));
			fragment.buildWordGroups();

			fragment.knownAdapter.setItems(fragment.knownWords);
			fragment.unknownAdapter.setItems(fragment.unknownWords);
			fragment.knownAdapter.notifyDataSetChanged();
			fragment.unknownAdapter.notifyDataSetChanged();
			fragment.unknownNumText.setText(""+fragment.unknownWords.size());
			fragment.knownNumText.setText(""+fragment.knownWords.size());
		}
		return false;
	}
	
}
