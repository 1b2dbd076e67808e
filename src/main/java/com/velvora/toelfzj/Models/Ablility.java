package com.velvora.toelfzj.Models;

import java.io.Serializable;

/**
 * Each field packs a label, a percent and a number joined by '#', e.g. "语法水平#85%#1".
 */
public class Ablility implements Serializable{



    private static final long serialVersionUID = 3490904607289693853L;

    /**
     * "word": "词汇难度#10%#2",
     "grammar": "语法水平#85%#1",
     "logic": "阅读逻辑#80%#3",
     "position": "文章定位#80%#3",
     "structure": "文章结构#86%#2",
     "semantic": "长难句理解#25%#4",
     "pronunciation": "语音语调#70%#2"
     */
    public String word;
    public String grammar;
    public String logic;
    public String position;
    public String structure;
    public String semantic;
    public String pronunciation;


}
