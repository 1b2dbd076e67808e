package com.velvora.toelfzj.biz.gre_speak;

import com.velvora.toelfzj.Models.OralContent;

import java.util.ArrayList;

class OralContentListType extends com.a.a.c.a_2<ArrayList<OralContent>> {

    final OralPracticeFragment fragment;

    /**
     * Holds only the owning fragment; it adds no other state.
     */
    OralContentListType(OralPracticeFragment fragment) {
        super();
        this.fragment = fragment;
    }

}
