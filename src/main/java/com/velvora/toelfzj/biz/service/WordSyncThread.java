/*
 * Applies a word-database update received as JSON on a background thread and reports its progress
 * to DownloadWordService. A reply that is not "200", or that fails to parse, reports ERROR. A
 * reply without data reports DOWNLOADED at once. Otherwise the thread reports DOWNLOADING and
 * posts message 111. It then saves the create and update lists for words, example sentences,
 * meanings and questions through the service's four DAOs, stores the update time, clears the
 * have-update flag and reports DOWNLOADED. Message 111 is withdrawn whether saving succeeds or
 * fails.
 */
package com.velvora.toelfzj.biz.service;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.UpdateWord;
import com.velvora.toelfzj.Models.UpdateWordInstance;
import com.velvora.toelfzj.Models.UpdateWordMeaning;
import com.velvora.toelfzj.Models.UpdateWordQuestion;
import com.velvora.toelfzj.Models.WordNewData;
import com.velvora.toelfzj.Models.WordNewResponse;
import com.velvora.toelfzj.db.bean.Eword;
import com.velvora.toelfzj.db.bean.EwordInstance;
import com.velvora.toelfzj.db.bean.EwordMeaning;
import com.velvora.toelfzj.db.bean.EwordQuestion;
import com.velvora.toelfzj.utils.LogUtil;
import com.velvora.toelfzj.utils.WordPrefs;

import java.util.List;

class WordSyncThread extends Thread {

    final String json;
    final DownloadWordService service;

    WordSyncThread(DownloadWordService service, String json) {
        this.service = service;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            WordNewResponse response = JSON.parseObject(json, WordNewResponse.class);
            // A null parse result, or any status other than the string "200", ends the run before
            // anything is written to the database or prefs.
            if (response == null || !"200".equals(response.getStatus_code())) {
                service.sendDownloadStatus(ConfigUtil.ERROR);
                return;
            }
            WordNewData data = response.getData();
            // A "200" reply with no data has nothing to apply. It counts as finished without
            // touching the DAOs or the stored update time.
            if (data == null) {
                service.sendDownloadStatus(ConfigUtil.DOWNLOADED);
                return;
            }
            service.sendDownloadStatus(ConfigUtil.DOWNLOADING);
            // Message 111 fires 200 ms later only if saving is still running then, because both
            // the success path and the failure path remove it.
            service.handler.sendEmptyMessageDelayed(111, 200);
            try {
                UpdateWord word = data.getWord();
                if (word != null) {
                    List<Eword> wordCreate = word.getCreate();
                    List<Eword> wordUpdate = word.getUpdate();
                    // Create and update lists go through the same saveWords call. A null or empty
                    // list is only logged, so either may be absent without failing the update.
                    if (wordCreate != null && wordCreate.size() > 0) {
                        service.ewordDao.saveWords(wordCreate);
                    } else {
                        LogUtil.logDebug("没有插入的单词");
                    }
                    if (wordUpdate != null && wordUpdate.size() > 0) {
                        service.ewordDao.saveWords(wordUpdate);
                    } else {
                        LogUtil.logDebug("没有更新的单词");
                    }
                } else {
                    LogUtil.logDebug("没有更新的单词");
                }

                // Example sentences, meanings and questions follow the same create-then-update
                // pattern, each against its own DAO. A null group only logs and does not stop the
                // later groups.
                UpdateWordInstance instance = data.getInstance();
                if (instance != null) {
                    List<EwordInstance> instanceCreate = instance.getCreate();
                    List<EwordInstance> instanceUpdate = instance.getUpdate();
                    if (instanceCreate != null && instanceCreate.size() > 0) {
                        service.instanceDao.saveAll(instanceCreate);
                    } else {
                        LogUtil.logDebug("没有插入的例句");
                    }
                    if (instanceUpdate != null && instanceUpdate.size() > 0) {
                        service.instanceDao.saveAll(instanceUpdate);
                    } else {
                        LogUtil.logDebug("没有更新的例句");
                    }
                } else {
                    LogUtil.logDebug("没有更新的例句");
                }

                UpdateWordMeaning meaning = data.getMeaning();
                if (meaning != null) {
                    List<EwordMeaning> meaningCreate = meaning.getCreate();
                    List<EwordMeaning> meaningUpdate = meaning.getUpdate();
                    if (meaningCreate != null && meaningCreate.size() > 0) {
                        service.meaningDao.saveAll(meaningCreate);
                    } else {
                        LogUtil.logDebug("没有插入的翻译");
                    }
                    if (meaningUpdate != null && meaningUpdate.size() > 0) {
                        service.meaningDao.saveAll(meaningUpdate);
                    } else {
                        LogUtil.logDebug("没有更新的翻译");
                    }
                } else {
                    LogUtil.logDebug("没有更新的翻译");
                }

                UpdateWordQuestion question = data.getQuestion();
                if (question != null) {
                    List<EwordQuestion> questionCreate = question.getCreate();
                    List<EwordQuestion> questionUpdate = question.getUpdate();
                    if (questionCreate != null && questionCreate.size() > 0) {
                        service.questionDao.saveAll(questionCreate);
                    } else {
                        LogUtil.logDebug("没有插入的题目");
                    }
                    if (questionUpdate != null && questionUpdate.size() > 0) {
                        service.questionDao.saveAll(questionUpdate);
                    } else {
                        LogUtil.logDebug("没有更新的题目");
                    }
                } else {
                    LogUtil.logDebug("没有更新的题目");
                }

                // After the last save the thread waits 1.5 s before recording completion, so
                // DOWNLOADED is reported at least 1.5 s after saving ends.
                Thread.sleep(1500);
                String update_time = data.getUpdate_time();
                // A missing update_time is replaced so that setWordUpdateTime is never given null.
                if (update_time == null) {
                    update_time = "";
                }
                // The update time and the cleared flag are written only if every save above
                // finished without an exception. Otherwise the inner catch runs, and both keep
                // their previous values.
                WordPrefs.setWordUpdateTime(service, update_time);
                WordPrefs.setWordHaveUpdate(service, false);
                service.sendDownloadStatus(ConfigUtil.DOWNLOADED);
                service.handler.removeMessages(111);

            } catch (Exception e) {
                // A save failure reports ERROR and cancels the pending message 111.
                service.sendDownloadStatus(ConfigUtil.ERROR);
                service.handler.removeMessages(111);
            }
        } catch (Exception e) {
            // The outer catch covers errors raised before saving starts, such as a parse failure.
            // In that case message 111 has not been posted, so there is nothing to remove.
            LogUtil.logDebug("json数据异常");
            LogUtil.logException(e);
            service.sendDownloadStatus(ConfigUtil.ERROR);
        }
    }
}
