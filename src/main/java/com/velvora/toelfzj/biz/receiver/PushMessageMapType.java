/*
 * Gson type token carrying a generic Map type, created by EZPushReceiver for payload parsing.
 */
package com.velvora.toelfzj.biz.receiver;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class PushMessageMapType extends TypeToken<Map<String, Object>> {
    /*default*/ PushMessageMapType(EZPushReceiver outer) {
        pushReceiver = outer;
    }
    final EZPushReceiver pushReceiver;
}
