/*
 * Waits for a TextView's first layout, then scrolls an ExerciseInnerScrollView to the top offset
 * of the last line containing the keyword. With no match, it scrolls to the first line.
 */
package com.velvora.framework.view;

import android.text.Layout;
import android.view.ViewTreeObserver;
import android.widget.TextView;

class ScrollToKeywordListener implements ViewTreeObserver.OnGlobalLayoutListener{

	final ExerciseInnerScrollView scrollView;
	final TextView textView;
	final String text;
	final String keyword;

	ScrollToKeywordListener(ExerciseInnerScrollView scrollView, TextView textView,
						   String text, String keyword) {
		this.scrollView = scrollView;
		this.textView = textView;
		this.text = text;
		this.keyword = keyword;
	}

	@Override
	public void onGlobalLayout() {
		Layout layout = textView.getLayout();
		// getLayout is null before the text is laid out, so the listener stays registered and
		// retries on a later pass.
		if(layout != null) {
			textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			int lineCount = layout.getLineCount();
			int toLine = 0;
			if (lineCount > 0) {
				for (int line = 0; line < lineCount; line++) {
					int start = layout.getLineStart(line);
					int end = layout.getLineEnd(line);
					// Line bounds come from the layout, but the substring is taken from the stored
					// text, so both must hold the same characters.
					String content = text.substring(start, end);
					if (content.contains(keyword)) {
						toLine = line;
					}
				}
			}

			int y = layout.getLineTop(toLine);

			scrollView.scrollTo(0, y);
		}
	}
}
