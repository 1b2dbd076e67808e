package com.velvora.framework.config;

/**
 * Where the course homework's recorded answers are uploaded (the course server).
 */
public class FrameworkConfig {
    public static final String apiHost = ApiConfig.BASE_URL;
    public static final String voiceUploadPath = "/homework/voice";
}
