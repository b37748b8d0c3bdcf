/*
 * A ViewPager with a package-visible field for the current page's photo view; nothing in this
 * class sets or reads it.
 */
package com.mivorio.dev337735.app676861;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * The photo view of the current page; cleared when another page is selected.
     */
    View currentPhotoView;


    /**
     * The two-argument constructor is the one layout inflation calls.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
