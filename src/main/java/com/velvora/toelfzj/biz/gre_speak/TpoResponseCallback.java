/*
 * Handles the request for a TPO speaking question set. A loading dialog is created once and shown
 * before the request. It is cancelled when the request finishes, and the list's loading state is
 * stopped too. On success with status "200", the questions fill tpoSpeaks and labels and a new
 * pager adapter is built. The question at questionIndex supplies the title, follow count, idea
 * text and both titles. The pager then jumps to it, and page 1 of 20 recordings for it is
 * requested. Other statuses show a load-failure toast.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.text.Html;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.TpoSpeakResponse;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;
import com.velvora.toelfzj.utils.DialogUtils;
import com.velvora.toelfzj.utils.ToastUtils;

import java.util.ArrayList;

class TpoResponseCallback implements StringResponseCallback {
	final OralPracticeFragment fragment;

	TpoResponseCallback(OralPracticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestPreExecute() {
		// The dialog is created only once and reused across requests.
		if (this.fragment.loadingDialog == null) {
			this.fragment.loadingDialog = DialogUtils.createLoadingDialog(this.fragment.context);
		}
		this.fragment.loadingDialog.show();
	}

	@Override
	public void onRequestSuccess(String result) {
		TpoSpeakResponse tpoSpeakResponse = JSON.parseObject(result, TpoSpeakResponse.class);
	    if ((tpoSpeakResponse != null) && ("200".equals(tpoSpeakResponse.getStatus_code()))) {
	        this.fragment.tpoSpeaks = tpoSpeakResponse.getData();
	        this.fragment.labels = new ArrayList();
	        // Null data counts as empty, so labels becomes an empty list and both later blocks are
	        // skipped.
	        int size = (this.fragment.tpoSpeaks == null) ? 0 : this.fragment.tpoSpeaks.size();
	        for (int i = 0; i < size; i++) {
	          this.fragment.labels.add(this.fragment.tpoSpeaks.get(i).getQuestion());
	        }
	        this.fragment.pagerAdapter = new OralContentPagerAdapter(this.fragment.getChildFragmentManager());
	        // questionIndex comes from saved progress and may be past the end of the new list. For
	        // example, index 5 with 3 questions skips all question-specific setup, and the pager
	        // keeps its previous adapter.
	        if ((this.fragment.tpoSpeaks != null) && (this.fragment.tpoSpeaks.size() > this.fragment.questionIndex)) {
	          this.fragment.taskName = this.fragment.tpoSpeaks.get(this.fragment.questionIndex).getTpo_title();
	          this.fragment.emptyText = this.fragment.tpoSpeaks.get(this.fragment.questionIndex).getFollow_num();
	          this.fragment.pagerAdapter.setSpeakBeans(this.fragment.tpoSpeaks, this.fragment.taskName, this.fragment.emptyText);
	          this.fragment.pagerAdapter.setEntry(this.fragment.entryNum);
	          this.fragment.pager.setAdapter(this.fragment.pagerAdapter);
	          this.fragment.thoughtText.setText(Html.fromHtml(this.fragment.tpoSpeaks.get(this.fragment.questionIndex).getIdea()));
		        if ((this.fragment.cnTitleView != null) && (this.fragment.enTitleView != null)) {
		          this.fragment.cnTitleView.setText(Html.fromHtml(this.fragment.tpoSpeaks.get(this.fragment.questionIndex)
		            .getTitle_cn()));
		          this.fragment.enTitleView.setText(Html.fromHtml(this.fragment.tpoSpeaks.get(this.fragment.questionIndex)
		            .getTitle_en()));
		        }
	        }
	        if ((this.fragment.tpoSpeaks != null) && (this.fragment.tpoSpeaks.size() > this.fragment.questionIndex))
	        {
	          // showProgress true lets AudioRequestCallback show its progress view. clearOnLoad
	          // true matches a refresh in VoiceLoadTask, unlike the next-page load in
	          // VoiceReloadTask.
	          this.fragment.showProgress = true;
	          this.fragment.clearOnLoad = true;
	          this.fragment.pager.setCurrentItem(this.fragment.questionIndex);
	          this.fragment.lastQuestionId = this.fragment.tpoSpeaks.get(this.fragment.questionIndex).getQuestion_id();
	          // Page "1" with size "20", the same values VoiceLoadTask uses for a refresh.
	          this.fragment.requestVoices("/tpospeak/voices", "speak_id=", this.fragment.tpoSpeaks.get(this.fragment.questionIndex).getQuestion_id(), "1", "20");
	        }
	      }
	      else if (this.fragment.getActivity() != null) {
	        // The toast is skipped once the fragment is detached, since getActivity then returns
	        // null.
	        ToastUtils.showToast(this.fragment.getActivity(), R.string.load_net_data_failure);
	      }
	}

	@Override
	public void onRequestCancel() {
	}

	@Override
	public void onRequestError(ResponseResult result) {
		if (this.fragment.getActivity() != null)
			ToastUtils.showError(this.fragment.getActivity(), result);
	}

	@Override
	public void onRequestFinish() {
		if ((this.fragment.loadingDialog != null) && (this.fragment.loadingDialog.isShowing())) {
			this.fragment.loadingDialog.cancel();
		}
		this.fragment.stopListLoading();
	}
}
