/*
 * Chart label formatter that turns a value into an integer level and prints it as "LV." plus that
 * level, with an empty label for level 0.
 */
package com.velvora.toelfzj.biz.tasksystem;

import com.velvora.toelfzj.views.mpandroidchart.utils.ValueFormatter;

class LevelValueFormatter implements ValueFormatter {
    final LearningProcessContentFragment fragment;

    LevelValueFormatter(LearningProcessContentFragment contentFragment){
        fragment = contentFragment;
    }

    public String getFormattedValue(float value){

        // The cast truncates toward zero, so 3.7 gives "LV.3" and any value between -1 and 1 gives
        // "".
        int level = (int)value;

        if (level == 0)
            return "";
        else
            return "LV." + level;
    }
}
