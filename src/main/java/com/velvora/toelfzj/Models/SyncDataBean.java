/*
 * Payload of a SyncBean: a uid, the word groups, the error-record entries, a vocabulary object and
 * the last upload time, all as public fields.
 */
package com.velvora.toelfzj.Models;

import com.velvora.toelfzj.biz.word.offline.bean.Vocabulary;

import java.io.Serializable;
import java.util.ArrayList;

public class SyncDataBean implements Serializable {
    public int uid;
    public SyncWordBean word;
    public long last_upload_time;
    public ArrayList<SyncErrorRecordBean> answer_error_record;
    public Vocabulary vocabulary;
}
