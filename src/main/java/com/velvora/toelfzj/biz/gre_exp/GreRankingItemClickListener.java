/*
 * Click handler for a ranking row. A logged-out user is sent to the login screen. For a logged-in
 * user, the item's new-badge key is recorded, the practice screen opens for the adapter's mode,
 * and the clicked row's badge becomes the empty placeholder at once.
 */
package com.velvora.toelfzj.biz.gre_exp;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.velvora.toelfzj.Models.GreRankingBean;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.utils.GreUtils;

class GreRankingItemClickListener implements View.OnClickListener {
    final GreRankingAdapter adapter;
    final GreRankingBean bean;

    GreRankingItemClickListener(GreRankingAdapter adapter, GreRankingBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // 判断是否已经登录
        if (!UserInfo.getInstance(adapter.context).isLogin()) {
            Intent login = BaseActivity.createLoginIntent(adapter.context);
            adapter.context.startActivity(login);
        } else {
            // 更新GRE最新的标志
            String greNewName = (adapter.mode == 1 ? "口语" : "写作") + bean.predict_id + bean.display_name;
            GreUtils.markGreNewShown(adapter.context, greNewName);
            GreUtils.openGrePractice(adapter.context, adapter.mode, bean);
            // The badge is cleared on the clicked view itself. Later binds of the same item see
            // the recorded key and show the placeholder too.
            TextView nameView = (TextView) v.findViewById(R.id.gre_name);
            Drawable topPicture =
                    adapter.context.getResources().getDrawable(R.drawable.gre_new_empty);
            topPicture.setBounds(0, 0, topPicture.getMinimumWidth(),
                    topPicture.getMinimumHeight());
            nameView.setCompoundDrawables(null, null, topPicture, null);
        }
    }
}
