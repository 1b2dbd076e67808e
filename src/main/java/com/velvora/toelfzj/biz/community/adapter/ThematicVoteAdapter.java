/*
 * Supplies rows for a list of vote options. setData loads the items and seeds a per-position
 * checked map from each item's is_choice flag, and getView binds each row from that map and from
 * questionType. When questionType is "0" the rows are choices: each row layout gets a
 * VoteClickListener that edits the shared checkedStates, selectedPosition and listener. Otherwise
 * the rows show results, with a percentage label and a bar that animates once per position through
 * ProgressAnimationListener. getCheckedItems and getCheckedCount read the same map, so setData
 * must run before rows are drawn or counted.
 */
package com.velvora.toelfzj.biz.community.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvora.toelfzj.Models.ThematicVoteBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.utils.PrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ThematicVoteAdapter extends BaseAdapter {

	Context context;
	ArrayList<ThematicVoteBean> items = new ArrayList<>();
	/**
	 * Highest position whose bar has animated; -1 lets row 0 animate first.
	 */
	private int lastAnimatedPosition = -1;
	/**
	 * "0" turns rows into selectable choices; any other value shows results.
	 */
	private String questionType;
	/**
	 * Read by VoteClickListener: "1" allows one choice, anything else up to three.
	 */
	String voteMode;
	/**
	 * Row chosen in single-choice mode, or -1 for none.
	 */
	int selectedPosition = -1;
	/**
	 * Keys run 0..items.size()-1 as set by setData, and the counting loops look up exactly those
	 * keys, so every position must have an entry.
	 */
	HashMap<Integer,Boolean> checkedStates;
	SelectionListener listener;

	public interface SelectionListener {
	    void onSelectionChanged(boolean hasSelection);
	}

	public ThematicVoteAdapter(Context context,SelectionListener listener) {
		this.context = context;
		checkedStates = new HashMap<>();
		this.listener = listener;
	}

	/**
	 * An is_choice of "0" leaves the row unchecked; any other value, null included, marks it
	 * checked.
	 */
	public void setData(ArrayList<ThematicVoteBean> items, String questionType, String vote_mode) {
		this.items = items;
		checkedStates.clear();
		for (int i = 0; i < this.items.size(); i++) {
			if("0".equals(this.items.get(i).getIs_choice())){
				checkedStates.put(i, false);
			}else{
				checkedStates.put(i, true);
			}
		}
		this.questionType = questionType;
		this.voteMode = vote_mode;
		notifyDataSetChanged();
	}

	/** Lets every row animate its result bar again. */
	public void resetAnimation() {
		lastAnimatedPosition = -1;
	}

	public ArrayList<ThematicVoteBean> getCheckedItems() {
		ArrayList<ThematicVoteBean> checkedItems = new ArrayList<>();
		for (int i = 0; i < checkedStates.size(); i++) {
			if (checkedStates.get(i)) {
				checkedItems.add(items.get(i));
			}
		}
		return checkedItems;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder vh = null;
        boolean isNight = PrefsUtil.getBoolean(context, "night_style", false);
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_thematicvote_item, null);
			vh.llLayout = (LinearLayout) convertView.findViewById(R.id.ll_thematicvote_layout);
			vh.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			vh.tvProgress = (TextView) convertView.findViewById(R.id.tv_progress);
			vh.pbProgress = (ProgressBar) convertView.findViewById(R.id.pb_progressbar);
			vh.ivVote = (ImageView) convertView.findViewById(R.id.rb_vote);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
        vh.tvContent.setText(items.get(position).getContent());
        if ("0".equals(questionType)) {
        	vh.tvProgress.setVisibility(View.INVISIBLE);
        } else {
        	vh.tvProgress.setVisibility(View.VISIBLE);
        	vh.tvProgress.setText(items.get(position).getVote_percent()+"%");
        	// Only a row further down than any animated so far plays the animation; for example,
        	// after rows 0 to 6 have shown, scrolling back to row 3 sets its bar directly.
        	if (lastAnimatedPosition < position) {
				lastAnimatedPosition = position;
				int loadingTime = 300;
				ObjectAnimator objectAnimator = ObjectAnimator
						.ofFloat(vh.pbProgress, "wwp", 0, 1).setDuration(loadingTime);
				objectAnimator.setInterpolator(new LinearInterpolator());
				objectAnimator.start();
				// The animator only ticks from 0 to 1 linearly over 300 ms; this listener turns
				// each tick into bar progress.
				objectAnimator.addUpdateListener(new ProgressAnimationListener(this,vh.pbProgress,position));
			} else {
				// vote_percent must hold an integer string, here and in ProgressAnimationListener.
				vh.pbProgress.setProgress(Integer.parseInt(items.get(position).getVote_percent()));
			}
        }
		// In result mode the check icon shows only on checked rows; in choice mode taps go to
		// VoteClickListener and only the icon background below reflects the state.
		if (!"0".equals(questionType)) {
			if (checkedStates.get(position)) {
				vh.ivVote.setVisibility(View.VISIBLE);
			} else {
				vh.ivVote.setVisibility(View.INVISIBLE);
			}
        } else {
            vh.llLayout.setOnClickListener(new VoteClickListener(this,position));
        }
        if(isNight){
        	vh.ivVote.setBackgroundResource(checkedStates.get(position) ? R.drawable.vote_do_night: R.drawable.vote_not_night);
        } else{
        	vh.ivVote.setBackgroundResource(checkedStates.get(position) ? R.drawable.vote_do: R.drawable.vote_not);
        }
		return convertView;
	}

    /**
     * Counts true entries; VoteClickListener uses it to cap multi-choice at three.
     */
    public int getCheckedCount() {
        int count = 0;
        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.get(i)) {
                count++;
            }
        }
        return count;
    }

	/**
	 * Caches a row's child views in its tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		LinearLayout llLayout;
		TextView tvContent;
		TextView tvProgress;
		ProgressBar pbProgress;
		ImageView ivVote;
	}


}
