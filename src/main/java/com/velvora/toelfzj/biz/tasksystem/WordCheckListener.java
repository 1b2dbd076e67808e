package com.velvora.toelfzj.biz.tasksystem;

import android.widget.CompoundButton;

import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.TaskQuestionDesc_WORD_CHOICE;
import com.velvora.toelfzj.biz.word.offline.bean.NewWord;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordDetail;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordInstance;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordMeaning;
import com.velvora.toelfzj.utils.NetworkUtils;

import java.util.ArrayList;

/**
 * Handles the check box on a word-choice row by filling the adapter's shared wordDetail from the
 * question at position, then loading that word.
 */
class WordCheckListener implements CompoundButton.OnCheckedChangeListener{
    final WordGroupAdapter holder;
    final int position;

    WordCheckListener(WordGroupAdapter adapter, int index){
        holder = adapter;
        position = index;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){

        // The event is logged on every change, including unchecking.
        EventTracker.onEvent(holder.context, "word_paragraph_addNewWord");
        // networkState is 0 when connected and 1 when offline, refreshed on each change.
        if (NetworkUtils.isNetworkAvailable(holder.context))
            holder.networkState = 0;
        else
            holder.networkState = 1;

        // Either way the box ends up unclickable, so each row is handled once.
        if (!isChecked)
            buttonView.setClickable(false);
        else {

            if ((holder.words != null) && (holder.words.get(position) != null) && (holder.words.get(position).question_desc != null) && (holder.words.get(position).question_desc.word_meaning != null)){

                // The existing detail is kept only if all four parts are present. Otherwise it is
                // replaced whole, so the writes below never hit a null part.
                if ((holder.newWordDetail != null) && (holder.newWordDetail.key != null) && (holder.newWordDetail.instances != null) && (holder.newWordDetail.meanings != null)){
                    // the existing detail is reused
                } else {

                    holder.newWordDetail = new NewWordDetail();
                    holder.newWordDetail.key = new NewWord();
                    holder.newWordDetail.instances = new ArrayList<>();
                    holder.newWordDetail.meanings = new ArrayList<>();
                }

                holder.newWordDetail.key.word = holder.words.get(position).question_desc.word;
                holder.newWordDetail.key.ph_en = holder.words.get(position).question_desc.en_phonetic;
                holder.newWordDetail.key.ph_am = holder.words.get(position).question_desc.phonetic;

                // Cleared before refilling, so meanings from a previously checked word don't pile
                // up.
                if (holder.newWordDetail.meanings.size() != 0)
                    holder.newWordDetail.meanings.clear();

                for (TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionWordMeaning qwMeaning : holder.words.get(position).question_desc.word_meaning){

                    NewWordMeaning meaning = new NewWordMeaning();
                    // Each pos gains a "." and each text a ";", e.g. "n" becomes "n." and "apple"
                    // becomes "apple;".
                    meaning.pos = (qwMeaning.pos + ".");
                    meaning.text = (qwMeaning.text + ";");
                    holder.newWordDetail.meanings.add(meaning);
                }

                // Cleared for the same reason as meanings.
                if (holder.newWordDetail.instances.size() != 0)
                    holder.newWordDetail.instances.clear();

                if (holder.words.get(position).question_desc.word_instance != null)
                for (TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionWordInstance qwInstance : holder.words.get(position).question_desc.word_instance){

                    NewWordInstance instance = new NewWordInstance();
                    instance.origin = qwInstance.origin;
                    instance.translation = qwInstance.translation;
                    holder.newWordDetail.instances.add(instance);
                }
            } else if (holder.newWordDetail != null) {
                // The previous word's meanings are dropped, so addNewWord refuses instead of
                // saving that word again.
                holder.newWordDetail.meanings.clear();
            }

            // This runs whether or not the detail above was filled.
            if (holder.addNewWord()) {
                holder.recordAddWord((holder.words.get(position).question_desc.word));
            }

            buttonView.setClickable(false);
        }
    }
}
