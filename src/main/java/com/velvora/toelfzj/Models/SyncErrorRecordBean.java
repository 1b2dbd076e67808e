/*
 * Wraps one question_id per entry of SyncDataBean.answer_error_record; the boxed Integer lets the
 * id be null when it is absent.
 */
package com.velvora.toelfzj.Models;

import java.io.Serializable;

public class SyncErrorRecordBean implements Serializable{
    public Integer question_id;
}
