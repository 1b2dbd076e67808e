/*
 * Adjusts the group pager's layout for the holder fragment's current group and stores that group's
 * temp status and passed count in preferences under "temp_status" and "finish_num".
 */
package com.velvora.toelfzj.biz.word;

import android.widget.LinearLayout;

import com.velvora.toelfzj.utils.PrefsUtil;

class ApplyGroupStatusTask  implements Runnable {
    final WordGroupPageChangeListener holder ;

    ApplyGroupStatusTask( WordGroupPageChangeListener holder){
        this.holder = holder;
    }
    @Override
    public void run() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The first group gets a left margin of -60 pixels, which pulls the pager left. Every
        // other index resets all four margins to 0.
        if(holder.fragment.currentIndex ==0){
            layoutParams.setMargins(-60, 0, 0, 0);
            holder.fragment.pagerLayout.setLayoutParams(layoutParams);
        }else {
            layoutParams.setMargins(0, 0, 0, 0);
            holder.fragment.pagerLayout.setLayoutParams(layoutParams);
        }

        // currentIndex must be a valid index into wordGroups, and temp status is stored as a string.
        PrefsUtil.putString(holder.fragment.context ,"temp_status" ,holder.fragment.wordGroups.get(holder.fragment.currentIndex).getTemp_status()+"");
        PrefsUtil.putInt(holder.fragment.context ,"finish_num" , holder.fragment.wordGroups.get(holder.fragment.currentIndex).getPassed());
    }
}
