/*
 * Lists the task's words, each row showing the word, its meanings joined on one line, and a
 * checkbox telling whether the current user already has the word in the new-word book. Every
 * getView inflates a new row and attaches a WordCheckListener for that position. addNewWord saves
 * the shared newWordDetail through the DAO for the current user and wordType. recordAddWord writes
 * an offline study record of the addition.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.OfflineStudyType;
import com.velvora.toelfzj.Models.TaskQuestionDesc_WORD_CHOICE;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.word.offline.bean.NewWord;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordDetail;
import com.velvora.toelfzj.biz.word.offline.db.NewWordDao;
import com.velvora.toelfzj.db.bean.OsrBean;
import com.velvora.toelfzj.db.dao.OsrDao;
import com.velvora.toelfzj.utils.DateUtils;
import com.velvora.toelfzj.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WordGroupAdapter extends BaseAdapter {

    Context context;
    List<TaskQuestionDesc_WORD_CHOICE.QuestionWords> words;

    /**
     * Scratch buffer for one row's meanings; getView resets it before building each row.
     */
    private String meaningText;
    
    private NewWordDao newWordDao;

    /**生词类型*/
    int wordType=0;
    int networkState;
    /**生词本基本信息*/
    NewWordDetail newWordDetail;
    
    

    public WordGroupAdapter(Context context) {
        this.context = context;
         // The DAO is fetched here, and fetched again lazily wherever it is found null.
         newWordDao = NewWordDao.getInstance(context);
        // The key and both lists start non-null, so addNewWord can call meanings.size() without a
        // null check on the list.
        newWordDetail = new NewWordDetail();
        newWordDetail.key = new NewWord();
        newWordDetail.instances = new ArrayList<>();
        newWordDetail.meanings = new ArrayList<>();
    }

    public void setWords(List<TaskQuestionDesc_WORD_CHOICE.QuestionWords> words) {
        this.words = words;
    }

    @Override
    public int getCount() {
        return words == null ? 0:words.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the word entry itself and assumes words has been set.
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Meanings {pos "n", text "apple"} and {pos "v", text "eat"} build "n.apple。v.eat。".
        meaningText = "";
        // convertView is never reused: each call inflates and wires a new row and holder.
        convertView = LayoutInflater.from(context).inflate(R.layout.jingting_group_item, null);
        ViewHolder holder = new ViewHolder();

        holder.wordText = (TextView) convertView.findViewById(R.id.tv_word);
        holder.explainText = (TextView) convertView.findViewById(R.id.tv_explain);
        holder.joinCheckBox = (CheckBox) convertView.findViewById(R.id.cb_joinword);

        convertView.setTag(holder);

        // The full chain is checked. When any link is null, the row keeps its blank layout text
        // and an unchecked box.
        if(words != null && words.get(position) != null && words.get(position).question_desc != null && words.get(position).question_desc.word_meaning != null){
            for (TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionWordMeaning meaning : words.get(position).question_desc.word_meaning) {
                meaningText += (meaning.pos + "." + meaning.text + "。");
            }

            holder.wordText.setText(words.get(position).question_desc.word);
            holder.explainText.setText(meaningText);

            if(newWordDao == null){
                newWordDao = NewWordDao.getInstance(context);
            }
            // The checked state comes from the DAO for the current user. The log line below runs
            // the same lookup a second time.
            holder.joinCheckBox.setChecked(newWordDao.isNewWord(words.get(position).question_desc.word, UserInfo.getInstance(context).userId));
            LogUtil.logInfo(newWordDao.isNewWord(words.get(position).question_desc.word, UserInfo.getInstance(context).userId) + "-------------");
        }

        // 已加入生词本的单词不能再点击
        if(holder.joinCheckBox.isChecked() == true){
            // A word already in the book is locked, so it cannot be unchecked from this row.
            holder.joinCheckBox.setClickable(false);
        }
        
        // The listener is attached after setChecked, so setting the initial state does not fire
        // it.
        holder.joinCheckBox.setOnCheckedChangeListener(new WordCheckListener(this,position));

        return convertView;
    }

    /**
     * 保存生词数据
     */
    final boolean addNewWord() {
        boolean isSave = false;
        // Fails with a toast when the detail is null or has no meanings; nothing is sent to the
        // DAO then.
        if (newWordDetail == null || newWordDetail.meanings.size() == 0) {
            Toast.makeText(context, R.string.new_word_add_fail, Toast.LENGTH_SHORT).show();
        } else {
            if(newWordDao == null){
                newWordDao = NewWordDao.getInstance(context);
            }
            // Returns true only when the DAO reports a successful save; otherwise a second failure
            // toast is shown.
            if(newWordDao.saveWord(newWordDetail, UserInfo.getInstance(context).userId, wordType)){
                isSave = true;
            }else{
                Toast.makeText(context,R.string.new_word_add_fail2,Toast.LENGTH_SHORT).show();
            }

        }

        return isSave;
    }

    /**
     * 记录添加生词的操作
     *
     * @param word
     *         加入生词本的单词string
     */
    final void recordAddWord(String word) {
        // A null or empty word records nothing.
        if (!TextUtils.isEmpty(word)) {
            Map<String, String> parametices = new HashMap<String, String>();
            // The word is lowercased and stored as JSON, so "Apple" becomes {"word":"apple"}.
            parametices.put("word", word.toLowerCase());
            OsrBean osrBean = new OsrBean();
            // Start and finish are both now, recording the addition as a single instant.
            osrBean.start_time = DateUtils.now();
            osrBean.finish_time = DateUtils.now();
            osrBean.type = OfflineStudyType.ADDNEWWORD.getName();
            osrBean.parameters = JSON.toJSONString(parametices);
            // The numeric user id is appended to "" to make the string uid the record expects.
            osrBean.uid = UserInfo.getInstance(context).userId + "";
            OsrDao osrDao = new OsrDao(context);
            osrDao.insertOsr(osrBean);
        }
    }


    /**
     * Holds one row's views; with no recycling it serves only as the row's tag.
     */
    class ViewHolder {

        TextView wordText;
        TextView explainText;
        CheckBox joinCheckBox;
    }
}
