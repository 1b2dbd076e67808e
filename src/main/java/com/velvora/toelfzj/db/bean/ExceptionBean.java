/*
 * Holds one error record for the t_exception table: user, error code, message and time of
 * occurrence, all as strings.
 */
package com.velvora.toelfzj.db.bean;

import java.io.Serializable;

/**
 * 保存异常记录
 * 
 * 
 */
public class ExceptionBean implements Serializable {

    private static final long serialVersionUID = 6376630998705444362L;

    public static final String TABLE_NAME = "t_exception";

    public static final String COLUMN_ID = "";

    public static final String COLUMN_UID = "uid";// 用户id

    public static final String COLUMN_ERROR_CODE = "error_code";// 错误代码

    public static final String COLUMN_MESSAGE = "message";// 错误信息

    public static final String COLUMN_HAPPEN_TIME = "happen_time";

    public String uid;// 用户id

    public String error_code; // 错误代码 

    public String message; // 错误信息

    public String happen_time;// 发生时间

    /**
     * The only constructor, so every instance must be given all four values. Its parameters run
     * error code, time, message, uid, which differs from the field order, so callers must match
     * this sequence.
     */
    public ExceptionBean(String error_code, String happen_time, String message, String uid) {
        this.error_code = error_code;
        this.happen_time = happen_time;
        this.message = message;
        this.uid = uid;
    }


}
