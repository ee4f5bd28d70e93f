/*
 * Plain ViewPager subclass: the AttributeSet constructor lets layouts inflate it, and the other
 * builds it from code.
 */
package com.mivorio.dev733677.app857800;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
