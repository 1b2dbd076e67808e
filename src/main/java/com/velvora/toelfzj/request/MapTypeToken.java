/*
 * Captures the Map<String,Object> type so Gson parses JSON objects into maps.
 */
package com.velvora.toelfzj.request;

import java.util.Map;

class MapTypeToken extends com.google.gson.reflect.TypeToken<Map<String,Object>> {

}
