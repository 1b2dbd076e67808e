/*
 * Saves one list word to the user's vocabulary when its add icon is clicked. On success it flags
 * the adapter, shows the done icon, logs an add event and removes itself, so later clicks on that
 * icon do nothing.
 */
package com.velvora.toelfzj.biz.course;

import android.view.View;
import android.widget.ImageView;

import com.velvora.toelfzj.Models.CourseQuestionWord;
import com.velvora.toelfzj.R;

class AddWordClickListener implements View.OnClickListener {
	
	final NewWordListAdapter adapter;
	final CourseQuestionWord word;
	
	AddWordClickListener(NewWordListAdapter adapter, CourseQuestionWord word) {
		this.adapter = adapter;
		this.word = word;
	}
	
	@Override
	public void onClick(View view) {
		if (adapter.addWordToVocabulary(word)) {
			adapter.wordAdded = true;
			ImageView image = (ImageView) view;
			image.setImageResource(R.drawable.add_word_icon_ok);
			adapter.recordAddWordEvent(word.getWord());
			view.setOnClickListener(null);
		}
	}
}
