package com.velvora.toelfzj.Models;

/**
 * Posted when the network comes back, so that the download lists resume.
 */
public class EventResumeDownload {

    public boolean resume;

    public EventResumeDownload(boolean resume) {
        this.resume = resume;
    }
}
