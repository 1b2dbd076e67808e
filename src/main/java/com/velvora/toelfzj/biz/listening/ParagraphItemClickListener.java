/*
 * Handles taps on the paragraph list. Each tap sends two analytics events, one carrying the tapped
 * position. A signed-out user is sent to the login screen and nothing is opened. A signed-in user
 * gets an EPO or TPO choose event with the paragraph id, the id and exam type are written to
 * preferences, and the listening content screen starts with the paragraph in its extras.
 */
package com.velvora.toelfzj.biz.listening;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velvora.easyofflinelib.service.ChooseEventType;
import com.velvora.easyofflinelib.service.EventTracker;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.db.bean.ParagraphBean;
import com.velvora.toelfzj.utils.PrefsUtil;

import java.util.Arrays;
import java.util.Map;

class ParagraphItemClickListener implements AdapterView.OnItemClickListener {
    final ListeningPracticeFragment fragment;

    ParagraphItemClickListener(ListeningPracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /**
         * 事件统计：练习列表的item点击
         */
        EventTracker.onEvent(fragment.context, "listenPractice_listItemClick");

        // Sent before the login check, so taps are counted even when the user is then sent to log
        // in.
        com.velvora.easyofflinelib.service.EventTracker.onEvent(fragment.getActivity(), "study_listening_test", Arrays.asList(
                        "position"),
                Arrays.asList(position + ""));

        // Without login no paragraph is read and no preferences are written.
        if (!UserInfo.getInstance(fragment.context).isLogin()) {
            Intent intent = BaseActivity.createLoginIntent(fragment.context);
            fragment.startActivity(intent);
        } else {
            // The paragraph is read from the list's own adapter, which must be a ParagraphAdapter,
            // at the tapped position.
            ParagraphBean para = ((ParagraphAdapter) parent.getAdapter()).getParagraph(position);
            // An is_epo of "1" counts as EPO and any other value as TPO; each builds its event
            // parameters from the paragraph id.
            if ("1".equals(para.is_epo)) {
                /**
                 * 事件统计：选择EPO文章
                 */
                Map<String, String> map = ChooseEventType.LISTEN_LIST_EPOCHOOSE.buildParams(para.paragraphId);
                EventTracker.onEvent(fragment.context, "listenPractice_epo_listItemClick", map);
            } else {
                /**
                 * 事件统计：选择TPO文章
                 */
                Map<String, String> map = ChooseEventType.LISTEN_LIST_TPOCHOOSE.buildParams(para.paragraphId);
                EventTracker.onEvent(fragment.context, "listenPractice_tpo_listItemClick", map);
            }
            // The same id goes to two preference files, and the exam type is set to "listening",
            // before the next screen starts.
            PrefsUtil.putStringInFile(fragment.context, "add_paragraph_id_file", "paragraph_id_key", para.paragraphId);
            PrefsUtil.putString(fragment.context, "exam_type", "listening");
            PrefsUtil.putStringInFile(fragment.context, "add_paragraph_id_download_file", "paragraph_id_download_key", para.paragraphId);
            // The target screen is picked by the fragment_listening_content layout id.
            Intent intent = BaseActivity.createIntent(fragment.context, R.layout.fragment_listening_content);
            Bundle bundle = new Bundle();
            // The whole paragraph is passed as a Parcelable, and its id is also passed as a
            // separate string extra.
            bundle.putParcelable("paragraph", para);
            bundle.putString("paragraphId", para.paragraphId);
            intent.putExtras(bundle);
            fragment.startActivity(intent);
        }
    }
}
