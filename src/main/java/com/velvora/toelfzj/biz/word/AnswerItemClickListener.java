/*
 * Handles a tap on one answer option during a word review. It colours the tapped row's two labels
 * green or red from the option's is_right flag, then updates the word list and study records kept
 * on ReviewSummaryFragment and pushes them to MyApplication. A right answer marks the current word
 * passed, adds one to passedCount and calls advanceOrFinish. A wrong answer moves the word to the
 * end of the list, stores a ReviewToWordData snapshot and calls selectRightTab. The fragment must
 * already hold questions, words, currentIndex, records and studyStartMillis when a tap arrives.
 */
package com.velvora.toelfzj.biz.word;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.ReviewToWordData;
import com.velvora.toelfzj.Models.StudyRecord;
import com.velvora.toelfzj.Models.WordBean;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.utils.ClickThrottle;
import com.velvora.toelfzj.utils.DialogUtils;

class AnswerItemClickListener implements AdapterView.OnItemClickListener
{
	final ReviewSummaryFragment fragment;

	AnswerItemClickListener(ReviewSummaryFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Taps that ClickThrottle.isFastClick flags are ignored, so one answer is not recorded
		// twice.
		if (!ClickThrottle.isFastClick())
		{
			if (ReviewStudyManagerFragment.fromTestWord)
			{
				// 统计
				EventTracker.onEvent(fragment.context, "task_reviewing_optionClick");
			}

			// position indexes fragment.questions, so the adapter's rows must line up one-to-one
			// with that list.
			boolean is_right = fragment.questions.get(position).isIs_right();
			view.setSelected(true);
			// The labels are kept on the fragment rather than in locals because TextColorResetTask
			// later resets these same two fields to white.
			fragment.leftLabel = (TextView) view.findViewById(R.id.select_num);
			fragment.rightLabel = (TextView) view.findViewById(R.id.instance);
			if (is_right)
			{
				fragment.leftLabel.setTextColor(fragment.getActivity().getResources().getColor(R.color.color_99D45E));
				fragment.rightLabel.setTextColor(fragment.getActivity().getResources().getColor(R.color.color_99D45E));
				// 选择正确，标记当前词语掌握

				if ((fragment.getActivity() != null) && (fragment.words != null) && (fragment.currentIndex < fragment.words.size()))
				{
					WordBean word = fragment.words.get(fragment.currentIndex);

					// Marking the bean passed changes the shared list entry itself, so anything
					// else holding fragment.words sees the new flag.
					word.setIs_passed(true);
					fragment.passedCount += 1;

					// The elapsed time is counted from studyStartMillis, not from the previous
					// answer, and is truncated to whole seconds plus one: 0.4 s records 1 and 2.7
					// s records 3.
					int sec = (int) ((System.currentTimeMillis() - fragment.studyStartMillis) / 1000) + 1;
					StudyRecord studyRecord = new StudyRecord();
					studyRecord.setWid(word.getWid());
					studyRecord.setIs_passed(true);
					studyRecord.setSec(sec);
					// records gets one entry per attempt, so a word answered wrong and later right
					// appears twice, once with is_passed false and once true.
					fragment.records.add(studyRecord);

					// Records, list and current word are pushed to MyApplication after each answer
					// so other screens read the latest state.
					MyApplication app = ((MyApplication) fragment.getActivity().getApplication());
					app.setStudyRecords(fragment.records);
					app.setWords(fragment.words);
					app.setCurrentWord(word);
				}
				fragment.advanceOrFinish();
			}
			else
			{
				fragment.leftLabel.setTextColor(fragment.getActivity().getResources().getColor(R.color.color_FD8982));
				fragment.rightLabel.setTextColor(fragment.getActivity().getResources().getColor(R.color.color_FD8982));
				try
				{
					// Blocks the calling thread for 120 ms before the list changes; an interrupt
					// only prints the stack trace, and the handler carries on.
					Thread.sleep(120);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}

				// 选择错误，標記錯誤，下一个词语
				if ((fragment.getActivity() != null) && (fragment.words != null) && (fragment.currentIndex < fragment.words.size()))
				{

					WordBean word = fragment.words.get(fragment.currentIndex);

					word.setIs_passed(false);

					// Removing at currentIndex and appending moves the missed word to the end
					// while the size stays the same, so the next word slides into currentIndex:
					// with [a, b, c] and currentIndex 0, a miss on a gives [b, c, a].
					fragment.words.remove(fragment.currentIndex);
					fragment.words.add(word);

					int sec = (int) ((System.currentTimeMillis() - fragment.studyStartMillis) / 1000) + 1;
					StudyRecord studyRecord = new StudyRecord();
					studyRecord.setWid(word.getWid());
					studyRecord.setIs_passed(false);
					studyRecord.setSec(sec);
					fragment.records.add(studyRecord);

					// The word and soundmark currently on screen are captured with the index,
					// group id, status and counts so they travel together in ReviewToWordData.
					String wordString = fragment.wordView.getText().toString();
					String soundmark = fragment.soundmarkView.getText().toString();
					ReviewToWordData data = new ReviewToWordData(wordString, soundmark, fragment.currentIndex, fragment.wordGroup.getWguid(), fragment.wordGroup.getStatus(), fragment.isReview,
							fragment.totalCount, fragment.passedCount);

					MyApplication application = (MyApplication) fragment.getActivity().getApplication();
					application.setStudyRecords(fragment.records);
					application.setWords(fragment.words);
					application.setCurrentWord(word);
					application.setReviewToWordData(data);

					// This branch switches to the right tab instead of calling advanceOrFinish,
					// and only when the guard above passes.
					fragment.selectRightTab();
				}
			}
		}
	}
}
