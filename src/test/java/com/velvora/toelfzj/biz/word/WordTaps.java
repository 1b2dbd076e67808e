package com.velvora.toelfzj.biz.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.biz.main.MainActivity3;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The word screens as a user reaches them: from the study tab of MainActivity3, by taps on
 * controls that show on the screen with a size and a word.
 */
final class WordTaps {
    private WordTaps() {
    }

    /** The study tab's word entry: the word home. */
    static ActivityController<BaseActivity> wordHome() {
        Activity main = Robolectric.buildActivity(MainActivity3.class).setup().get();
        Intent home = tap(main, R.id.ll_word_study);
        assertEquals(R.layout.fragment_wordpractice, home.getIntExtra("param_layout_res", 0));
        return Robolectric.buildActivity(BaseActivity.class, home).setup();
    }

    /** Taps the control as a user can (drawn, with a word) and returns the screen it opens, if any. */
    static Intent tap(Activity screen, int id) {
        ShadowLooper.idleMainLooper();
        View root = screen.getWindow().getDecorView();
        View control = shown(root, id, true) != null ? shown(root, id, true) : shown(root, id, false);
        assertDrawn(control, screen.getResources().getResourceEntryName(id));
        control.performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Taps a row of the list as a user can. */
    static void tapRow(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertDrawn(row, "row " + position);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * The view of that id that is not hidden, and if asked, on the screen now (a hidden page or a
     * page swiped aside may hold one too).
     */
    private static View shown(View view, int id, boolean onScreen) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id && (!onScreen || view.getGlobalVisibleRect(new Rect()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id, onScreen);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static Activity open(Intent screen) {
        return Robolectric.buildActivity(BaseActivity.class, screen).setup().get();
    }

    /**
     * On the screen with a size (scrolled to, as a user scrolls), and a word on it (or, for an
     * icon, on the bar or card it sits in).
     */
    private static void assertDrawn(View control, String name) {
        ShadowLooper.idleMainLooper(); // lays the window out
        if (control != null) {
            control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(name + " is not drawn", control != null && control.getGlobalVisibleRect(new Rect()));
        assertTrue(name + " shows no word", hasWord(control instanceof TextView || control instanceof ViewGroup
                ? control : (View) control.getParent()));
    }

    private static boolean hasWord(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().trim().length() > 0;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasWord(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
