/*
 * Holds the lesson list fragment and, when started, only runs the base lifecycle start behaviour.
 */
package com.velvora.framework.coursedetail;

import com.velvora.baselib.util.LifecycleCallbacks;

class EmptyLessonListListener extends LifecycleCallbacks{

    final LessonListFragment fragment;

    EmptyLessonListListener(LessonListFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onStart() {
       super.onStart();

    }
}
