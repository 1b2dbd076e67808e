/*
 * Opens the picture viewer the way the post screen does, then checks the starting page, the row of
 * dots and the delayed close on a tap. Three bitmaps go into Bimp.tempSelectBitmap, and the post
 * screen is built with the post layout. The third grid cell's image is clicked, and the intent
 * that click started is replayed into GalleryActivity. tearDown stops the server and clears the
 * shared selection.
 */
package com.velvora.toelfzj.views.photoviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.views.photoviews.activity.GalleryActivity;
import com.velvora.toelfzj.views.photoviews.utils.Bimp;
import com.velvora.toelfzj.views.photoviews.utils.ImageItem;
import com.velvora.toelfzj.views.photoviews.zoom.ViewPagerFixed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    private MainTestServer server;

    @Before
    public void startServer() throws Exception {
        server = new MainTestServer();
    }

    @After
    public void tearDown() {
        server.stop();
        Bimp.tempSelectBitmap.clear();
    }

    @Test
    public void aPictureTappedInAPostShowsThePickedPicturesFromItAndATapCloses() throws Exception {
        for (int i = 0; i < 3; i++) {
            ImageItem item = new ImageItem();
            // Each picked item carries a 40x30 bitmap and no file path.
            item.setBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
            Bimp.tempSelectBitmap.add(item);
        }
        // the three pictures picked for a post; the third one tapped in the post's grid
        MainTestServer.login(RuntimeEnvironment.getApplication());
        BaseActivity post = Robolectric.buildActivity(BaseActivity.class,
                BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_postmessage)).setup().get();
        GridView grid = (GridView) post.findViewById(R.id.gv_post);
        // Runs pending main-looper work so the post grid has laid out its cells before
        // getChildAt(2) is called.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(2).findViewById(R.id.iv_gallery_item_img).performClick();
        Intent intent = shadowOf(post).getNextStartedActivity();
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPagerFixed pager = (ViewPagerFixed) activity.findViewById(R.id.vp_gallery_view);
        // The tapped cell, index 2, must become the pager's current item. The dot row must have
        // one dot for each of the three picked pictures.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.ll_gallery_point)).getChildCount());

        // Takes the pager's last child as the page to tap.
        View page = pager.getChildAt(pager.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a single tap.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        // The activity is still open right after the tap and is finishing only once the looper has
        // advanced 500 ms. So the close is posted with a delay, not done at once.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
    }
}
