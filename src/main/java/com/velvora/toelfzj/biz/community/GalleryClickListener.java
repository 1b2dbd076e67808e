/*
 * Opens GalleryActivity on a post image with no transition animation. It passes the whole image
 * URL list and the tapped index so the gallery starts on that image, with is_load_network set to
 * true.
 */
package com.velvora.toelfzj.biz.community;

import android.content.Intent;
import android.view.View;

import com.velvora.toelfzj.views.photoviews.activity.GalleryActivity;

import java.util.ArrayList;

class GalleryClickListener implements View.OnClickListener {

    final PostDetailCallback outer;
    
    final ArrayList images;
    
    final int position;
    
    GalleryClickListener(PostDetailCallback callback, ArrayList images, int position) {
        this.outer = callback;
        this.images = images;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A detached fragment has no activity, so the tap is ignored rather than building an
        // Intent without a context.
        if (outer.fragment.getActivity() != null) {
            Intent intent = new Intent(outer.fragment.getActivity(), GalleryActivity.class);
            intent.putExtra("is_load_network", true);
            intent.putStringArrayListExtra("photo_list", images);
            intent.putExtra("position", position);
            outer.fragment.startActivity(intent);
            outer.fragment.getActivity().overridePendingTransition(0, 0);
        }
        
    }

}
