// Stand-in for xUtils 2 (com.lidroid.xutils.bitmap): how a loaded bitmap is shown (the stand-in shows it as it is).
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
