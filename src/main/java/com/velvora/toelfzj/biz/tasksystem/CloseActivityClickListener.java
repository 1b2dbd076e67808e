/*
 * Closes the activity that hosts the learning-process fragment when the bound view is clicked,
 * ending that whole screen rather than just the fragment.
 */
package com.velvora.toelfzj.biz.tasksystem;

import android.view.View;

 class CloseActivityClickListener implements View.OnClickListener{
    final LearningProcessFragment fragment;

     CloseActivityClickListener(LearningProcessFragment processFragment){
        fragment = processFragment;
    }

    public void onClick(View view){

        fragment.getActivity().finish();
    }
}
