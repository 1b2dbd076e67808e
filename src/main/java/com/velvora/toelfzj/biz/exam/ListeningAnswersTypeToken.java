/*
 * Gson TypeToken subclass capturing List<Map<String,Object>> so JSON arrays parse into generic
 * maps.
 */
package com.velvora.toelfzj.biz.exam;

import java.util.List;
import java.util.Map;

class ListeningAnswersTypeToken extends com.google.gson.reflect.TypeToken<List<Map<String,Object>>> {

    final ExamListeningPracticeFragment fragment;

    ListeningAnswersTypeToken(ExamListeningPracticeFragment fragment) {
        this.fragment = fragment;
    }


}
