/*
 * Reacts to a tap on a swipe-menu item in the voice list. It first records the row position on the
 * fragment, then, for item index 0, opens a confirmation dialog. The dialog is stored in
 * fragment.deleteDialog, and both of its buttons use the fragment itself as click listener. So the
 * delete, and any dismissal, happen in the fragment once the user answers.
 */
package com.velvora.toelfzj.biz.profile;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.views.swipemenulistview.SwipeMenu;
import com.velvora.toelfzj.views.view.XListView;

class DeleteMenuItemClickListener implements XListView.OnMenuItemClickListener {

    final MySpeakVoiceFragment fragment;

    DeleteMenuItemClickListener(MySpeakVoiceFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        //判断点击的是哪一个表项
        fragment.deletePosition = position;
        // index is the item's place inside the swipe menu, not the list row; DeleteMenuCreator
        // adds a single item, so case 1 does nothing.
        switch (index) {
            //删除
            case 0:

                //使用自定义的dialog
                fragment.deleteDialog = new Dialog(fragment.context, R.style.customDialog);
                View dialogView = LayoutInflater.from(fragment.context).inflate(R.layout.seat_alert_main, null);
                Button btnYes = (Button) dialogView.findViewById(R.id.yes); // 是删除按钮
                Button btnNo = (Button) dialogView.findViewById(R.id.no);
                TextView alertTxt = (TextView) dialogView.findViewById(R.id.alert_txt);
                alertTxt.setText(R.string.alert_is_delete);
                // The fragment receives both button clicks and reads deletePosition, which is why
                // that field is written before the dialog is built.
                btnYes.setOnClickListener(fragment);
                btnNo.setOnClickListener(fragment);
                fragment.deleteDialog.setContentView(dialogView);
                fragment.deleteDialog.show();
                break;
            case 1:
                break;

        }
        return false;
    }
}
