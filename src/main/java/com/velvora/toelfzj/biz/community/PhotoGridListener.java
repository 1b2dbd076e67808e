/*
 * Handles taps and deletions on the post editor's photo grid, using the static
 * Bimp.tempSelectBitmap list as the source of selected images.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;

import com.velvora.toelfzj.R;
import com.velvora.toelfzj.biz.community.adapter.ItemActionListener;
import com.velvora.toelfzj.views.photoviews.activity.AlbumActivity;
import com.velvora.toelfzj.views.photoviews.activity.GalleryActivity;
import com.velvora.toelfzj.views.photoviews.utils.Bimp;

class PhotoGridListener implements ItemActionListener {
    final PostMessageFragment fragment;

    PhotoGridListener(PostMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // The grid has one cell past the selected images. With 3 images, position 3 is that extra
        // cell and opens the album picker, while positions 0 to 2 open the gallery at that image.
        if (position == Bimp.tempSelectBitmap.size()) {
            Intent intent = new Intent(fragment.context,
                    AlbumActivity.class);
            intent.putExtra("folderName", fragment.context.getResources().getString(R.string.ablum_film));
            fragment.startActivity(intent);
        } else {
            Intent intent = new Intent(fragment.context,
                    GalleryActivity.class);
            intent.putExtra("position", position);
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onItemDelete(int position) {
        // Removes from the shared static list, then refreshImageGrid redraws from it. A position
        // outside the list throws from remove.
        Bimp.tempSelectBitmap.remove(position);
        fragment.refreshImageGrid();
    }
}
