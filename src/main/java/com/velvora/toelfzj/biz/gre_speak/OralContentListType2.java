/*
 * Gson type token for an ArrayList of OralContent, which lets ChildClickListener parse cached page
 * JSON into a typed list.
 */
package com.velvora.toelfzj.biz.gre_speak;

import com.velvora.toelfzj.Models.OralContent;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class OralContentListType2 extends TypeToken<ArrayList<OralContent>> {
    final ChildClickListener owner;

    OralContentListType2(ChildClickListener owner) {
        this.owner = owner;
    }
}
