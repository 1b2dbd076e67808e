/*
 * Intro tab: its text arrives as a CourseTextEvent on the main thread, and it holds the package id
 * the detail screen sets. It registers with EventBus in onCreate and unregisters in onDestroy, so
 * it stays subscribed while its view is destroyed and rebuilt.
 */
package com.velvora.framework.coursedetail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvora.framework.R;
import com.velvora.framework.event.CourseTextEvent;
import com.velvora.framework.model.CoursePackageInfo;

import de.greenrobot.event.EventBus;

/**
 * 课程介绍
 */
public class IntroFragment extends Fragment {
    CoursePackageInfo coursePackage;
    private TextView introText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.fragment_course_intro, container, false);
        introText = (TextView) rootView.findViewById(R.id.tv_intro);
        return rootView;
    }

    public void onEventMainThread(CourseTextEvent event) {
        // An event that arrives before onCreateView is dropped; the text is not kept for later.
        if (introText != null) {
            introText.setText(event.text);
        }
    }

    void setCoursePackage(String packageId) {
        coursePackage = new CoursePackageInfo();
        coursePackage.package_id = packageId;
    }

    /**
     * Height of an intro image shown at the full screen width, keeping its aspect ratio.
     */
    int computeImageHeight(Bitmap bitmap) {
        int width = getResources().getDisplayMetrics().widthPixels;
        // Example: a 600x300 bitmap on a 1080-pixel-wide screen gives 300 * 1080 / 600 = 540;
        // multiplying first keeps integer precision, and a zero-width bitmap gives 0 instead of
        // dividing by zero.
        return bitmap.getWidth() == 0 ? 0 : bitmap.getHeight() * width / bitmap.getWidth();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
