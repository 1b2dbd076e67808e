/*
 * Handles the master list request for TheMasterListActivity. It shows the activity's progress
 * dialog before the request goes out. On success it parses four tab lists into the activity's
 * mastersTab0..mastersTab3 fields and selects the first tab through the activity's own onClick.
 * The dialog is closed after both success and error, and errors are reported with ErrorToaster.
 */
package com.velvora.framework.theMaster;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.callback.BaseRequestCallback;
import com.velvora.baselib.util.ErrorToaster;
import com.velvora.baselib.util.Logger;
import com.velvora.framework.model.TheMasterBean;
import com.velvora.toelfzj.request.RequestError;

import java.util.List;

/**
 * 名师列表: the page's four blocks masters_tab0..3 (each with position_items) fill the four tabs.
 */
class MasterListCallback extends BaseRequestCallback {
    final TheMasterListActivity activity;

    MasterListCallback(TheMasterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestPreExecute() {
        // The isShowing check keeps a dialog that is already up from being shown again.
        if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
            activity.progressDialog.show();
        }
    }

    @Override
    public void onRequestSuccess(String response) {
        try {
            JSONObject object = JSON.parseObject(response);
            // status_code is compared as text after being joined to "", so both the number 200 and
            // the string "200" match. A missing code becomes "null" and the block is skipped.
            if ("200".equals("" + object.get("status_code"))) {
                JSONObject data = object.getJSONObject("data");
                // All four fields are set before the tab click below, so the click handler sees
                // the new lists. A missing block leaves its field null. If data itself is absent,
                // data.getJSONObject throws and the catch below logs it.
                activity.mastersTab0 = masters(data, 0);
                activity.mastersTab1 = masters(data, 1);
                activity.mastersTab2 = masters(data, 2);
                activity.mastersTab3 = masters(data, 3);
                // Acting as if tab0 were tapped makes the first tab show the freshly parsed data.
                activity.onClick(activity.findViewById(com.velvora.framework.R.id.tab0));
            }
        } catch (Exception e) {
            // A parse failure is only logged. Any tab fields already assigned keep their new
            // values, and the dialog is still closed because the close sits outside the try.
            Logger.log(e);
        }
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
    }

    private List<TheMasterBean> masters(JSONObject data, int tab) {
        JSONObject block = data.getJSONObject("masters_tab" + tab);
        // Example: tab 2 reads data.masters_tab2.position_items and parses it as a list of
        // TheMasterBean; without a masters_tab2 block the result is null.
        return block == null ? null : JSON.parseArray(block.getString("position_items"), TheMasterBean.class);
    }

    @Override
    public void onRequestError(RequestError error) {
        // Closes the dialog first, then shows the error with the activity as context.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
        ErrorToaster.show(activity, error);
    }
}
