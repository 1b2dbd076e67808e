/*
 * Gson type token for a list of maps with string keys, used to parse JSON arrays of objects
 * generically.
 */
package com.velvora.toelfzj.biz.exam;

import java.util.List;
import java.util.Map;

class PracticeDataTypeToken extends com.google.gson.reflect.TypeToken<List<Map<String, Object>>> {
    final ExamPracticeFragment fragment;

    PracticeDataTypeToken(ExamPracticeFragment fragment) {
        this.fragment = fragment;
    }
}
