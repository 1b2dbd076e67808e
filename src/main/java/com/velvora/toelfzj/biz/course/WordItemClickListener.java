/*
 * Toggles a word row between compact and expanded on click, stopping any playing sound first;
 * header rows are ignored. A row showing its compact layout becomes the selected row, clicking the
 * expanded row clears the selection, and notifying the adapter redraws the list so the row that
 * was expanded before collapses.
 */
package com.velvora.toelfzj.biz.course;

import android.view.View;
import android.widget.AdapterView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.SoundPlayer;

class WordItemClickListener implements AdapterView.OnItemClickListener {
	
	final NewWordsFragment fragment;
	
	WordItemClickListener(NewWordsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		EventTracker.onEvent(fragment.getActivity(), "word_listMode_clickWord");
		SoundPlayer.getInstance(fragment.getActivity()).stop();
		View simpleLayout = view.findViewById(R.id.ll_new_word_simple);
		if(!fragment.listAdapter.getLetterPositions().contains((Integer) index)){
			if(simpleLayout.getVisibility() == View.VISIBLE){
				fragment.listAdapter.setSelectedPosition(index);
			}else{
				fragment.listAdapter.setSelectedPosition(-1);
			}
			fragment.listAdapter.notifyDataSetChanged();
		}
	}
}
