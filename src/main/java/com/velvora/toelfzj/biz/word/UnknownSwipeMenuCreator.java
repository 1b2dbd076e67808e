/*
 * Builds a swipe menu with one salmon-red 90dp item titled "不认识" with white 18-size text; it is
 * added only while the fragment is attached, because both the item and the dp conversion need the
 * activity.
 */
package com.velvora.toelfzj.biz.word;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.velvora.baselib.util.DensityUtil;
import com.velvora.toelfzj.views.swipemenulistview2.SwipeMenu;
import com.velvora.toelfzj.views.swipemenulistview2.SwipeMenuCreator;
import com.velvora.toelfzj.views.swipemenulistview2.SwipeMenuItem;

class UnknownSwipeMenuCreator implements SwipeMenuCreator {
	
	final WordGroupBuildFragment fragment;
	
	UnknownSwipeMenuCreator(WordGroupBuildFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void create(SwipeMenu menu) {
		buildUnknownMenu(menu);
	}
	
	private void buildUnknownMenu(SwipeMenu menu) {
		// With no activity the menu is left empty.
		if(fragment.getActivity()!=null){
			SwipeMenuItem knownItem = new SwipeMenuItem(
					fragment.getActivity());
			knownItem.setBackground(new ColorDrawable(Color
					.rgb(254, 127, 114)));
			knownItem.setWidth(DensityUtil.dpToPx(fragment.getActivity(), 90));
			knownItem.setTitle("不认识");
			knownItem.setTitleSize(18);
			knownItem.setTitleColor(Color.WHITE);
			menu.addMenuItem(knownItem);
		}
	}
	
}
