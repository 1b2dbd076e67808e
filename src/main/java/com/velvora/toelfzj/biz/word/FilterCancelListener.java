/*
 * Dialog cancel listener that clears WordFilterFragment.exitShown, so ProgressHandler resumes
 * advancing the timer.
 */
package com.velvora.toelfzj.biz.word;

import android.content.DialogInterface;

class FilterCancelListener  implements DialogInterface.OnCancelListener {

    final WordFilterFragment fragment ;
    FilterCancelListener(WordFilterFragment fragment){
        this.fragment = fragment ;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.exitShown = false;
    }
}
