/*
 * Gathers the values for one file upload, the post URL, cookie, file, file name and form field
 * name along with cid, question id, voice length and type, into one Serializable object filled
 * through setters. lesson_id is instead a public field written directly, and toString leaves it
 * out.
 */
package com.velvora.toelfzj.Models;

import java.io.File;
import java.io.Serializable;

public class UploadParams implements Serializable {

	private static final long serialVersionUID = -2701090162185650233L;
    /** 上传地址 */
    private String postUrl;
    /** cid设置 */
    private String cid;
    public String lesson_id;
    /** cookie */
    private String cookie;
    /** 文件名称 */
    private String fileName;
    /** 上传文件 */
    private File uploadFile;
    /** 问题ID */
    private String questionId;
    /** 录音长度 */
    private String voiceLength;
    /** 表单数据名 */
    private String formDataName;

    private String type;

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getCid() {
        return cid;
    }
    
    /**
     * Returns null until setType is called; no default type is assigned.
     */
    public String getType(){
        return type;
    }
    
    public void setType(String type){
        this.type = type;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Returns the File as set, with no existence or readability check here.
     */
    public File getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(File uploadFile) {
        this.uploadFile = uploadFile;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getFormDataName() {
        return formDataName;
    }

    public void setFormDataName(String formDataName) {
        this.formDataName = formDataName;
    }

    public String getVoiceLength() {
        return voiceLength;
    }

    /**
     * Length is a String, so a numeric length such as 4500 must be passed as "4500".
     */
    public void setVoiceLength(String voiceLength) {
        this.voiceLength = voiceLength;
    }

    @Override
    public String toString() {
        // Joins every field except lesson_id into one line, with type printed last.
        return "UploadParams [postUrl=" + postUrl + ", cid=" + cid + ", cookie=" + cookie + ", fileName=" + fileName + ", uploadFile=" + uploadFile + ", questionId=" + questionId + ", voiceLength="
                + voiceLength + ", formDataName=" + formDataName + ", tyep=" + type + "]";
    }

}
