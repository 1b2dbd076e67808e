/*
 * Gson TypeToken whose generic superclass carries ArrayList<OralContent>, for reading a JSON array
 * into that list type.
 */
package com.velvora.toelfzj.biz.gre_speak;

import com.velvora.toelfzj.Models.OralContent;

import java.util.ArrayList;

class OralContentListType extends com.google.gson.reflect.TypeToken<ArrayList<OralContent>> {

    final OralPracticeFragment fragment;

    OralContentListType(OralPracticeFragment fragment) {
        super();
        this.fragment = fragment;
    }

}
