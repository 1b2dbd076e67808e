package com.velvora.toelfzj.biz.word.offline.bean;

/** Posted on the event bus when the first study of a group is finished. */
public class CompleteFirstStudyEvent {
}
