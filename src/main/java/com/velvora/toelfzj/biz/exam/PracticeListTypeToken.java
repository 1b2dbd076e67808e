package com.velvora.toelfzj.biz.exam;

import java.util.List;
import java.util.Map;

class PracticeListTypeToken extends com.a.a.c.a_2<List<Map<String, Object>>> {
    final ExamPracticeFragment fragment;

    PracticeListTypeToken(ExamPracticeFragment fragment) {
        this.fragment = fragment;
    }
}
