/*
 * Loads the next page of recordings. It advances pageNumber, sets refreshMode to "2" so
 * VoiceLoadTask knows a page was added, and sets clearOnLoad false, unlike a refresh. The same
 * entry-mode split as VoiceLoadTask picks the list and endpoint. For example, pageNumber 1 becomes
 * 2 and page "2" of 20 is requested.
 */
package com.velvora.toelfzj.biz.gre_speak;

class VoiceReloadTask implements Runnable {
    final OralPracticeFragment fragment;

    VoiceReloadTask(OralPracticeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.refreshMode = "2";
        fragment.pageNumber += 1;
        fragment.clearOnLoad = false;
        fragment.showProgress = false;

        if (4 == fragment.entryNum || 5 == fragment.entryNum || 7 == fragment.entryNum)
        {
            if ((fragment.tpoSpeaks != null) && (fragment.tpoSpeaks.size() > fragment.questionIndex))
                fragment.requestVoices("/tpospeak/voices", "speak_id=", fragment.tpoSpeaks.get(fragment.questionIndex).getQuestion_id(), fragment.pageNumber+"", "20");
        }
        else
        {
            if ((fragment.oralContents != null) && (fragment.oralContents.size() > fragment.questionIndex))
                fragment.requestVoices("/toeflpractice/voices", "question_id=", fragment.oralContents.get(fragment.questionIndex).getQuestion_id(), fragment.pageNumber+"", "20");
        }
        // The record adapter is null after a new filter choice, so the redraw is skipped then.
        if (fragment.recordAdapter != null) {
            fragment.recordAdapter.notifyDataSetChanged();
        }
    }
}
