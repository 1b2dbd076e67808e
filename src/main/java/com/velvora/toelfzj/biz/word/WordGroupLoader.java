/*
 * Loads the word group named by nextWguid from NewWordService and stores it on the fragment and on
 * MyApplication. It then moves the fragment's words to that group, adds one to currTask and
 * messages the fragment's handler so the views update. It returns without effect when the fragment
 * is detached or the stored JSON is empty.
 */
package com.velvora.toelfzj.biz.word;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.WordGroupBean;
import com.velvora.toelfzj.app.MyApplication;
import com.velvora.toelfzj.biz.word.offline.NewWordService;

class WordGroupLoader implements Runnable
{
	final ReviewFinishFragment fragment;

	WordGroupLoader(ReviewFinishFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		Activity activity = fragment.getActivity();
		if (activity == null)
		{
			return;
		}
		String wordDetailJson = NewWordService.getInstance(activity).getWordDetailJson(fragment.nextWguid);
		if (!TextUtils.isEmpty(wordDetailJson))
		{
			fragment.wordGroupBean = JSON.parseObject(wordDetailJson, WordGroupBean.class);
			((MyApplication) activity.getApplication()).setWordGroup(fragment.wordGroupBean);
			fragment.words = fragment.wordGroupBean.getWords();
			// currTask grows by one only when a non-empty group was found, so the title counter
			// advances once per loaded group.
			fragment.currTask += 1;
			// The message goes out only after words and currTask are set, since the handler reads
			// both when it runs.
			fragment.handler.sendEmptyMessage(0);
		}
	}
}
