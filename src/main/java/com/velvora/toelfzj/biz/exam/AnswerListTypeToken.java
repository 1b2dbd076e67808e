/*
 * A Gson type token for a list of maps with String keys and Object values. It holds a fragment.
 */
package com.velvora.toelfzj.biz.exam;

import android.support.v4.app.Fragment;

import java.util.List;
import java.util.Map;

class AnswerListTypeToken extends com.google.gson.reflect.TypeToken<List<Map<String, Object>>> {
    final Fragment fragment;

    AnswerListTypeToken(Fragment fragment) {
        this.fragment = fragment;
    }
}
