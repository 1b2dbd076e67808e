/*
 * Holds the list of WordGroup entries that SyncDataBean carries in its word field, under the key
 * w_groups.
 */
package com.velvora.toelfzj.Models;

import com.velvora.toelfzj.biz.word.offline.bean.WordGroup;

import java.io.Serializable;
import java.util.ArrayList;

public class SyncWordBean implements Serializable {
    public ArrayList<WordGroup> w_groups;
}
