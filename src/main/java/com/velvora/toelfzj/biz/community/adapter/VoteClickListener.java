/*
 * Handles a tap on a vote choice row: logs an event, updates the adapter's checkedStates according
 * to voteMode, reports through the adapter's SelectionListener whether anything is selected, then
 * redraws the list.
 */
package com.velvora.toelfzj.biz.community.adapter;

import android.view.View;

import com.velvora.easyofflinelib.service.EventTracker;

class VoteClickListener implements View.OnClickListener {
	final int position;
	final ThematicVoteAdapter adapter;
	VoteClickListener(ThematicVoteAdapter adapter,int position) {
		this.position = position;
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		EventTracker.onEvent(adapter.context, "themeVote_itemClick");
		// Single choice: tapping a new row checks it and unchecks the previous one; tapping the
		// selected row again changes nothing.
		if(adapter.voteMode.equals("1")){
			if(adapter.selectedPosition != position){
				adapter.listener.onSelectionChanged(true);
				adapter.checkedStates.put(position, true);
				if (adapter.selectedPosition != -1) {
					adapter.listener.onSelectionChanged(true);
					adapter.checkedStates.put(adapter.selectedPosition, false);
				}
				adapter.selectedPosition = position;
			}

		}else{
			// With three already checked a tap can only uncheck, so tapping an unchecked fourth
			// row is ignored.
			if(adapter.getCheckedCount()>=3){
				if(adapter.checkedStates.get(position)){
					adapter.checkedStates.put(position, false);
				}
			}else{
				if(adapter.checkedStates.get(position)){
					adapter.checkedStates.put(position, false);

					// After unchecking, report true if any other row is still checked, otherwise
					// false.
					for(int i = 0; i < adapter.checkedStates.size(); i++){
						if(adapter.checkedStates.get(i)) {
                            adapter.listener.onSelectionChanged(true);
                            adapter.notifyDataSetChanged();
							return;
						}
					}
					adapter.listener.onSelectionChanged(false);
				}else{
					adapter.listener.onSelectionChanged(true);
					adapter.checkedStates.put(position, true);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
}
