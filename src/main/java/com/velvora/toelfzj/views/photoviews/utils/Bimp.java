package com.velvora.toelfzj.views.photoviews.utils;

import java.util.ArrayList;

/** The pictures picked in the album, shared by the album, the gallery and the post screen. */
public class Bimp {

    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
