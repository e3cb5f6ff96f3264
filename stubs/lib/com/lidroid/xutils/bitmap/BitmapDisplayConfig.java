/* Stand-in for xUtils 2: how a loaded bitmap is shown; the app passes it through callbacks only. */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
