/*
 * Maps a tapped list position to an adapter row by subtracting the ListView's header views. With
 * one header view, position 3 is row 2. Only word rows (type 1) within range toggle their detail.
 */
package com.velvora.toelfzj.biz.word;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a word of the list opens or closes its detail. */
class ListItemClickListener implements AdapterView.OnItemClickListener {
    final MyNewWordsFragment fragment;

    ListItemClickListener(MyNewWordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int row = position - fragment.listView.getHeaderViewsCount();
        if (row >= 0 && row < fragment.listAdapter.getCount() && fragment.listAdapter.getItemViewType(row) == 1) {
            fragment.listAdapter.setSelectedPosition(row);
        }
    }
}
