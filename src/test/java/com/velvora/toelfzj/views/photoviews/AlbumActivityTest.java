/*
 * Drives the album picker through the static state it shares with other screens.
 * AlbumActivity.contentList supplies the buckets to show, and Bimp.tempSelectBitmap holds the
 * pictures picked so far. setUp fills one bucket with a blank camera tile followed by four
 * pictures and clears the selection. tearDown stops the server and resets both statics so that
 * picks cannot leak from one test into the next. The tests tap the choose buttons of grid cells,
 * read the "picked/9" counter and press OK. They expect picks to reach tempSelectBitmap only on
 * OK, and at most nine picks.
 */
package com.velvora.toelfzj.views.photoviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.app.BaseActivity;
import com.velvora.toelfzj.app.MainTestServer;
import com.velvora.toelfzj.views.photoviews.activity.AlbumActivity;
import com.velvora.toelfzj.views.photoviews.activity.ImageFile;
import com.velvora.toelfzj.views.photoviews.utils.Bimp;
import com.velvora.toelfzj.views.photoviews.utils.ImageBucket;
import com.velvora.toelfzj.views.photoviews.utils.ImageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    /**
     * Holds the four pictures in grid order. Grid position p shows pictures.get(p - 1), because
     * position 0 is the camera tile.
     */
    private final List<ImageItem> pictures = new ArrayList<ImageItem>();

    private MainTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new MainTestServer();
        // the album as the media store would give it: the camera tile, then the device's pictures
        ImageBucket all = new ImageBucket();
        all.imageList.add(new ImageItem());
        for (int i = 0; i < 4; i++) {
            ImageItem item = new ImageItem();
            item.imagePath = "/sdcard/DCIM/p" + i + ".jpg";
            pictures.add(item);
            all.imageList.add(item);
        }
        // The activity reads this static list, so it must be filled before any activity is built.
        AlbumActivity.contentList = new ArrayList<ImageBucket>();
        AlbumActivity.contentList.add(all);
        Bimp.tempSelectBitmap.clear();
    }

    @After
    public void tearDown() {
        server.stop();
        AlbumActivity.contentList = null;
        Bimp.tempSelectBitmap.clear();
    }

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper then
     * runs posted work, so the grid has child cells before anything is tapped.
     */
    private AlbumActivity start() {
        ActivityController<AlbumActivity> controller = Robolectric.buildActivity(AlbumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * getChildAt counts only the cells on screen, so subtracting getFirstVisiblePosition turns an
     * adapter position into a child index.
     */
    private void tapChoose(AlbumActivity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.myGrid);
        grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.image_choose).performClick();
    }

    /** Writing a post: "add pictures" opens the album; the two picked come back into the post's grid. */
    @Test
    public void picturesPickedForAPostComeBackIntoIt() throws Exception {
        MainTestServer.login(RuntimeEnvironment.getApplication());
        ActivityController<BaseActivity> post = Robolectric.buildActivity(BaseActivity.class,
                BaseActivity.createIntent(RuntimeEnvironment.getApplication(), R.layout.fragment_postmessage)).setup();
        post.get().findViewById(R.id.iv_gallery_add).performClick();
        // Replays the intent that the post screen's add button started, so the album receives the
        // same extras the post screen sent.
        Intent toAlbum = shadowOf(post.get()).getNextStartedActivity();
        // The post screen stays paused while the album is open. The test resumes it later, after
        // OK, and then expects the post grid to show the picks.
        post.pause();
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, toAlbum).setup().get();
        ShadowLooper.idleMainLooper();

        tapChoose(activity, 1);
        tapChoose(activity, 3);
        // Cells 1 and 3 hold pictures 0 and 2. The counter reads 2/9 while tempSelectBitmap is
        // still empty, because picks stay in the album until OK is pressed.
        assertEquals("2/9", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(0, Bimp.tempSelectBitmap.size());
        activity.findViewById(R.id.tv_ok).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(2, Bimp.tempSelectBitmap.size());
        assertTrue(Bimp.tempSelectBitmap.contains(pictures.get(0)));
        assertTrue(Bimp.tempSelectBitmap.contains(pictures.get(2)));

        post.resume();
        GridView grid = (GridView) post.get().findViewById(R.id.gv_post);
        assertEquals(View.VISIBLE, post.get().findViewById(R.id.hs_gallery_view).getVisibility());
        assertEquals(3, grid.getAdapter().getCount()); // the two pictures and the "add" cell
    }

    @Test
    public void aTenthPictureIsRefused() {
        // Nine pictures are already picked before the album opens.
        for (int i = 0; i < 9; i++) {
            ImageItem item = new ImageItem();
            item.imagePath = "/sdcard/DCIM/old" + i + ".jpg";
            Bimp.tempSelectBitmap.add(item);
        }
        AlbumActivity activity = start();
        // Choosing a tenth picture must show the nine_num_tip toast, and pressing OK afterwards
        // must still leave nine.
        tapChoose(activity, 2);
        assertEquals(activity.getString(R.string.nine_num_tip), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_ok).performClick();
        assertEquals(9, Bimp.tempSelectBitmap.size());
    }

    /** Nine picked, one of them unpicked again (8/9): another picture can take its place. */
    @Test
    public void aPictureUnpickedAtNineMakesRoomForAnother() {
        for (int i = 0; i < 8; i++) {
            ImageItem item = new ImageItem();
            item.imagePath = "/sdcard/DCIM/old" + i + ".jpg";
            Bimp.tempSelectBitmap.add(item);
        }
        // Eight other pictures plus picture 0 make nine, and picture 0 sits at grid position 1 as
        // already picked.
        Bimp.tempSelectBitmap.add(pictures.get(0));
        AlbumActivity activity = start();
        // Tapping position 1 unpicks picture 0, giving 8/9. Tapping position 2 then picks picture
        // 1, giving 9/9 with no toast.
        tapChoose(activity, 1);
        assertEquals("8/9", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        tapChoose(activity, 2);
        assertEquals("9/9", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(0, ShadowToast.shownToastCount());
        activity.findViewById(R.id.tv_ok).performClick();
        assertEquals(9, Bimp.tempSelectBitmap.size());
        assertTrue(Bimp.tempSelectBitmap.contains(pictures.get(1)));
        assertFalse(Bimp.tempSelectBitmap.contains(pictures.get(0)));
    }

    /** With nine picked, the camera tile does not open the camera for a tenth. */
    @Test
    public void theCameraIsNotOpenedForATenthPicture() {
        for (int i = 0; i < 9; i++) {
            ImageItem item = new ImageItem();
            item.imagePath = "/sdcard/DCIM/old" + i + ".jpg";
            Bimp.tempSelectBitmap.add(item);
        }
        AlbumActivity activity = start();
        GridView grid = (GridView) activity.findViewById(R.id.myGrid);
        // Child 0 is the camera tile, so its image view is tapped, not a choose button.
        grid.getChildAt(0).findViewById(R.id.image_view).performClick();
        assertEquals(activity.getString(R.string.nine_num_tip), ShadowToast.getTextOfLatestToast());
        // A null next activity shows that no camera intent was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A device with no pictures: the album list opens and shows the all-pictures folder. */
    @Test
    public void theFolderListOpensWhenTheDeviceHasNoPictures() {
        // Leaves only the camera tile, so the bucket holds no real pictures.
        AlbumActivity.contentList.get(0).imageList.clear();
        AlbumActivity.contentList.get(0).imageList.add(new ImageItem());
        AlbumActivity activity = start();
        activity.findViewById(R.id.tv_album).performClick();
        Intent toFolders = shadowOf(activity).getNextStartedActivity();
        ImageFile folders = Robolectric.buildActivity(ImageFile.class, toFolders).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) folders.findViewById(R.id.lv_filelist);
        // The folder list must show exactly one row, named with the all_pictrue string.
        assertEquals(1, list.getChildCount());
        assertEquals(folders.getString(R.string.all_pictrue),
                ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }
}
