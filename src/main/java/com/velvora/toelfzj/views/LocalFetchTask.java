/*
 * Offline fallback run on a worker thread. It builds the owner's word detail from the local
 * dictionary key and that key's meanings, with no example instances. It marks the data as ready
 * and as local (is_local 1, later passed when saving), then signals the owner's handler to rebuild
 * the popup.
 */
package com.velvora.toelfzj.views;

import com.velvora.toelfzj.biz.word.offline.db.NewWordDao2;
import com.velvora.toelfzj.db.dao.MeaningDao;
import com.velvora.toelfzj.biz.word.offline.bean.NewWordDetail;

import java.util.ArrayList;

class LocalFetchTask implements Runnable {
    final WordIteratorTextView owner;

    LocalFetchTask(WordIteratorTextView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.mNewWordDetail = new NewWordDetail();
        //获取baseword
        NewWordDao2 dao = new NewWordDao2(owner.getContext());
        owner.mNewWordDetail.key = dao.findKey(owner.mWord);
        //获取meaning
        MeaningDao meaningDao = new MeaningDao(owner.getContext());
        owner.mNewWordDetail.meanings = meaningDao.findMeanings(owner.mNewWordDetail.key.vocabulary_id);

        owner.mNewWordDetail.instances = new ArrayList<>();
        owner.isPre = true;
        owner.is_local = 1;
        owner.mHandler.sendEmptyMessage(0);
    }
}
