/*
 * Handles a check change on one word of a word-choice group. Every change logs an event and stores
 * the network state on the adapter. Checking copies the word, its phonetics, meanings and example
 * sentences from adapter.words at this position into the adapter's shared newWordDetail, then
 * calls addNewWord and, if that returns true, recordAddWord. Either way the button ends up
 * unclickable, so each box acts only once.
 */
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

class WordCheckListener implements CompoundButton.OnCheckedChangeListener{
    final WordGroupAdapter adapter;
    final int position;

    WordCheckListener(WordGroupAdapter adapter, int index){
        this.adapter = adapter;
        position = index;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){

        // networkState becomes 0 when a network is available and 1 otherwise; it is only stored
        // here, for use outside this method.
        EventTracker.onEvent(adapter.context, "word_paragraph_addNewWord");
        if (NetworkUtils.isNetworkAvailable(adapter.context))
            adapter.networkState = 0;
        else
            adapter.networkState = 1;

        if (!isChecked)
            buttonView.setClickable(false);
        else {

            // Copying needs words, the entry at this position, its question_desc and its
            // word_meaning to all be present; word_instance may be null, and then no examples are
            // added.
            if ((adapter.words != null) && (adapter.words.get(position) != null) && (adapter.words.get(position).question_desc != null) && (adapter.words.get(position).question_desc.word_meaning != null)){

                // The detail object is shared by all rows; if it lacks any of key, instances or
                // meanings, it is replaced with a fresh one with empty parts.
                if ((adapter.newWordDetail != null) && (adapter.newWordDetail.key != null) && (adapter.newWordDetail.instances != null) && (adapter.newWordDetail.meanings != null)){
                    // the existing detail is reused
                } else {

                    adapter.newWordDetail = new NewWordDetail();
                    adapter.newWordDetail.key = new NewWord();
                    adapter.newWordDetail.instances = new ArrayList<>();
                    adapter.newWordDetail.meanings = new ArrayList<>();
                }

                adapter.newWordDetail.key.word = adapter.words.get(position).question_desc.word;
                adapter.newWordDetail.key.ph_en = adapter.words.get(position).question_desc.en_phonetic;
                adapter.newWordDetail.key.ph_am = adapter.words.get(position).question_desc.phonetic;

                // The lists are cleared first so that the previous word's meanings and examples do
                // not carry over into this word.
                if (adapter.newWordDetail.meanings.size() != 0)
                    adapter.newWordDetail.meanings.clear();

                for (TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionWordMeaning qwMeaning : adapter.words.get(position).question_desc.word_meaning){

                    NewWordMeaning meaning = new NewWordMeaning();
                    // Each part of speech gets a trailing period and each meaning a semicolon, so
                    // pos "n" and text "apple" become "n." and "apple;".
                    meaning.pos = (qwMeaning.pos + ".");
                    meaning.text = (qwMeaning.text + ";");
                    adapter.newWordDetail.meanings.add(meaning);
                }

                if (adapter.newWordDetail.instances.size() != 0)
                    adapter.newWordDetail.instances.clear();

                if (adapter.words.get(position).question_desc.word_instance != null)
                for (TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionWordInstance qwInstance : adapter.words.get(position).question_desc.word_instance){

                    NewWordInstance instance = new NewWordInstance();
                    instance.origin = qwInstance.origin;
                    instance.translation = qwInstance.translation;
                    adapter.newWordDetail.instances.add(instance);
                }
            } else if (adapter.newWordDetail != null) {
                // The previous word's meanings are dropped, so addNewWord refuses instead of
                // saving that word again.
                adapter.newWordDetail.meanings.clear();
            }

            // recordAddWord runs only when addNewWord returns true, and it reads the word again
            // straight from adapter.words.
            if (adapter.addNewWord()) {
                adapter.recordAddWord((adapter.words.get(position).question_desc.word));
            }

            buttonView.setClickable(false);
        }
    }
}
