/*
 * Gson type token for a list of maps with string keys, used to deserialize JSON arrays of objects.
 */
package com.velvora.toelfzj.biz.exam;

import java.util.List;
import java.util.Map;

class PracticeListTypeToken extends com.google.gson.reflect.TypeToken<List<Map<String, Object>>> {
    final ExamPracticeFragment fragment;

    PracticeListTypeToken(ExamPracticeFragment fragment) {
        this.fragment = fragment;
    }
}
