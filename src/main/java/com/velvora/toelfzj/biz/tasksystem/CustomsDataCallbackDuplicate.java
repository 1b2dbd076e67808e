/*
 * Turns a level-summary JSON body into fragment.customsData and, when its data and complete_tasks
 * are present, writes the task count, day count and percentage rate into the fragment's texts and
 * shows the clearance layout and data button; request start, finish, error and cancel are all
 * ignored.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.toelfzj.Models.CustomsData;
import com.velvora.toelfzj.net.StringResponseCallback;
import com.velvora.toelfzj.request.ResponseResult;

 class CustomsDataCallbackDuplicate implements StringResponseCallback{
    final LearningProcessContentFragment fragment;

     CustomsDataCallbackDuplicate(LearningProcessContentFragment contentFragment){
        fragment = contentFragment;
    }

    public void onRequestCancel() {

    }

    public void onRequestError(ResponseResult error){

    }

    public void onRequestFinish(){

    }

    public void onRequestPreExecute(){

    }

    public void onRequestSuccess(String response){

        if ((response != null) && (!response.equals(""))){

            fragment.customsData = (JSON.parseObject(response, CustomsData.class));
            // A missing complete_tasks on its own keeps the whole block hidden, even when the
            // other fields parsed.
            if ((fragment.customsData != null) && (fragment.customsData.data != null) && (fragment.customsData.data.complete_tasks != null)){

                fragment.taskNumText.setText(fragment.customsData.data.complete_tasks);
                fragment.dayNumText.setText(fragment.customsData.data.level_days);
                // The cast truncates rather than rounds, so 0.999 shows as 99 and 1.0 as 100.
                int value = (int) (fragment.customsData.data.correct_rate * 100.0D);
                fragment.correctNumText.setText("" + value);
                fragment.clearanceLayout.setVisibility(View.VISIBLE);
                fragment.showDataButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
