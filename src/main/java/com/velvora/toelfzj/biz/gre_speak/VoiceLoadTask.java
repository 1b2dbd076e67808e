/*
 * Refreshes the recordings for the current question, starting from page 1 with 20 per page. Entry
 * modes 4, 5 and 7 take the question from tpoSpeaks and use the TPO endpoint, and every other mode
 * uses oralContents and the practice endpoint. Nothing is requested when the chosen list is null
 * or has no item at questionIndex.
 */
package com.velvora.toelfzj.biz.gre_speak;

class VoiceLoadTask implements Runnable {
	final OralPracticeFragment fragment;

	VoiceLoadTask(OralPracticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.showProgress = false;
		fragment.clearOnLoad = true;
		if("2".equals(fragment.refreshMode)){
			//等于2时说明上一次请求已经增加了1页，此处回退1页
			fragment.pageNumber--;
			fragment.refreshMode = "1";
		}
		// The page ends at 1 whatever the branch above did.
		fragment.pageNumber = 1;

		if(4 != fragment.entryNum && 5 != fragment.entryNum
				&& 7 != fragment.entryNum){
			if (fragment.oralContents != null  && fragment.oralContents.size() > fragment.questionIndex) {
				fragment.requestVoices("/toeflpractice/voices", "question_id=", fragment.oralContents.get(fragment.questionIndex).getQuestion_id(), "1", "20");
			}
		}else{
			if (fragment.tpoSpeaks != null && fragment.tpoSpeaks.size() > fragment.questionIndex) {
				fragment.requestVoices("/tpospeak/voices", "speak_id=", fragment.tpoSpeaks.get(fragment.questionIndex)
						.getQuestion_id(), "1", "20");
			}
		}
	}
}
