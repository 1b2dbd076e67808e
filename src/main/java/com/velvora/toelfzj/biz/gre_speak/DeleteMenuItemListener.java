/*
 * Responds to a tap on a swipe menu item. It first records the row position in deletePosition. For
 * index 0, the only item DeleteMenuCreator adds, it shows a confirm dialog asking whether to
 * delete. The fragment itself is the click listener for both dialog buttons, and deletePosition
 * and deleteDialog are set here for it to use.
 */
package com.velvora.toelfzj.biz.gre_speak;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.views.swipemenulistview.SwipeMenu;
import com.velvora.toelfzj.views.view.XListView;

class DeleteMenuItemListener implements XListView.OnMenuItemClickListener {
    final OralPracticeFragment fragment;

    DeleteMenuItemListener(OralPracticeFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The position is stored for every index, before the switch.
        this.fragment.deletePosition = position;
        switch (index) {
            case 0:
                this.fragment.deleteDialog = new Dialog(this.fragment.context, R.style.customDialog);
                View view = LayoutInflater.from(this.fragment.context).inflate(R.layout.seat_alert_main, null);
                Button yes = (Button)view.findViewById(R.id.yes);
                Button no = (Button)view.findViewById(R.id.no);
                TextView tvTxt = (TextView)view.findViewById(R.id.alert_txt);
                tvTxt.setText(R.string.alert_is_delete);
                yes.setOnClickListener(this.fragment);
                no.setOnClickListener(this.fragment);
                this.fragment.deleteDialog.setContentView(view);
                this.fragment.deleteDialog.show();
                break;
        }
        return false;
    }
}
