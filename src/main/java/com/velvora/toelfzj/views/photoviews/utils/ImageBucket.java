package com.velvora.toelfzj.views.photoviews.utils;

import java.util.ArrayList;
import java.util.List;

/** One folder of the gallery: its name and its pictures. */
public class ImageBucket {

    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
