package com.velvora.toelfzj.biz.word.offline.bean;

import java.io.Serializable;

/** The new-word book part of the server's sync answer (the app reads none of its fields). */
public class Vocabulary implements Serializable {
}
