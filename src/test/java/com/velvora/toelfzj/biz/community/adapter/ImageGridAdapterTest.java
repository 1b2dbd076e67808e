/*
 * Checks the cell count and cell state of ImageGridAdapter, which takes its photos from the static
 * Bimp.tempSelectBitmap list. The helper clears that list and fills it with n small bitmaps before
 * building the adapter, and tearDown clears it so no photos reach later tests.
 */
package com.velvora.toelfzj.biz.community.adapter;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.views.photoviews.utils.Bimp;
import com.velvora.toelfzj.views.photoviews.utils.ImageItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The photo row of the write screen (ImageGridAdapter): an "add" cell after the photos until there are nine. */
@RunWith(RobolectricTestRunner.class)
public class ImageGridAdapterTest {

    @After
    public void tearDown() {
        // The list is static and shared by the whole process, so it must be emptied after each
        // test.
        Bimp.tempSelectBitmap.clear();
    }

    /**
     * Clears the list first so the count starts at zero, then adds n items, each with a path and a
     * 4x4 bitmap.
     */
    private static ImageGridAdapter withPhotos(int n) {
        Bimp.tempSelectBitmap.clear();
        for (int i = 0; i < n; i++) {
            ImageItem item = new ImageItem();
            item.imagePath = "/sdcard/DCIM/" + i + ".jpg";
            item.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
            Bimp.tempSelectBitmap.add(item);
        }
        return new ImageGridAdapter(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void belowNinePhotosTheLastCellAddsAPhoto() {
        ImageGridAdapter adapter = withPhotos(4);
        // Four photos plus the add cell makes five.
        assertEquals(5, adapter.getCount());

        // Position 4 equals the photo count, so it is the add cell: its image is shown and its
        // delete mark hidden.
        View add = adapter.getView(4, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals(View.VISIBLE, add.findViewById(R.id.iv_gallery_item_img).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.tv_gallery_item_delete).getVisibility());
    }

    @Test
    public void aPhotoShownInTheFormerAddCellCanBeDeleted() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The add cell view is kept so it can be handed back as a recycled view.
        View add = withPhotos(4).getView(4, null, parent);

        // a fifth photo is chosen and the grid binds it to the recycled add cell
        View photo = withPhotos(5).getView(4, add, parent);
        // Binding a photo into the recycled add cell must show the delete mark the add cell had
        // hidden.
        assertEquals(View.VISIBLE, photo.findViewById(R.id.tv_gallery_item_delete).getVisibility());
    }

    @Test
    public void atNinePhotosThereIsNoAddCell() {
        // With nine photos there are nine cells, with no add cell after them.
        assertEquals(9, withPhotos(9).getCount());
    }
}
