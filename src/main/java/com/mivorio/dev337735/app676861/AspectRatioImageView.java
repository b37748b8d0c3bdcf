package com.mivorio.dev337735.app676861;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * An {@link ImageView} that measures itself with respect to a specified aspect ratio.
 */
public class AspectRatioImageView extends ImageView {

    /**
     * Bit 0x0001 of the attribute at index 0 enables width-driven sizing and bit 0x0002
     * height-driven; with both set the drawable is fitted inside the available box.
     */
    private final boolean useWidthRatio;
    private final boolean useHeightRatio;
    private final int parentViewId;
    private final double widthRatio;
    private final double heightRatio;


    /**
     * Creates a new AspectRatioImageView.
     */
    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, AttrResources.StyleableAttrs.AspectRatioImageView, defStyleAttr, 0);

        useWidthRatio = (a.getInt(R.styleable.AspectRatioImageView_flags, 0) & 0x0001) == 0x0001;
        useHeightRatio = (a.getInt(R.styleable.AspectRatioImageView_flags, 0) & 0x0002) == 0x0002;
        // -1 means no ancestor caps the available size.
        parentViewId = a.getResourceId(R.styleable.AspectRatioImageView_parentViewId, -1);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);

        // The typed array must be recycled once read; all values are copied into final fields
        // first.
        a.recycle();
    }


    /**
     * Creates a new AspectRatioImageView.
     */
    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //Determine spec modes
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        //Determine the size of the border
        int wBorder = getPaddingLeft() + getPaddingRight();
        int hBorder = getPaddingTop() + getPaddingBottom();

        //Initialize available size (does not include border)
        double wAvail = MeasureSpec.getSize(widthMeasureSpec) - wBorder;
        double hAvail = MeasureSpec.getSize(heightMeasureSpec) - hBorder;

        // With both ratios exactly 1 the ancestor lookup is skipped even when an id is set. The
        // walk stops at the first ancestor whose id matches.
        if (parentViewId != -1 && (this.widthRatio != 1 || this.heightRatio != 1)) {
            View p = (View) this.getParent();
            while (p != null) {
                if (p.getId() == parentViewId) {
                    ViewGroup.LayoutParams params = p.getLayoutParams();
                    if (params != null) {
                        // A fixed layout size (>0) wins; MATCH_PARENT and WRAP_CONTENT are
                        // negative, so the measured size is used. If that is still 0 the diff is
                        // not positive and no cap applies.
                        double pw = (params.width > 0) ? params.width : p.getMeasuredWidth();
                        double pwDiff = pw * this.widthRatio - wBorder;
                        double ph = (params.height > 0) ? params.height : p.getMeasuredHeight();
                        double phDiff = ph * this.heightRatio - hBorder;
                        // The ancestor can only shrink the available size. E.g. ancestor width
                        // 400, widthRatio 0.5 and padding 20 give 180, so an available 300 becomes
                        // 180.
                        if (pwDiff > 0) {
                            if (wAvail > pwDiff) {
                                wAvail = pwDiff;
                            }
                        }
                        if (phDiff > 0) {
                            if (hAvail > phDiff) {
                                hAvail = phDiff;
                            }
                        }
                    }
                    break;
                }
                p = (View) p.getParent();
            }
        }

        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (this.useWidthRatio && this.useHeightRatio) {
                double wBitmap = drawable.getIntrinsicWidth();
                double hBitmap = drawable.getIntrinsicHeight();
                if (wBitmap > 0 && hBitmap > 0) {
                    //Square out the image, pick the smaller side ratio available
                    double ratio = Math.min(Math.abs(wAvail / wBitmap), Math.abs(hAvail / hBitmap));

                    //Convert back to ints
                    int wMeasure, hMeasure;
                    // Adding 0.5 before the int cast rounds non-negative values to the nearest
                    // pixel.
                    wMeasure = (int) (wBitmap * ratio + 0.5);
                    hMeasure = (int) (hBitmap * ratio + 0.5);

                    //We now have a pixel width and height that is relative to the image bitmap
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec(wMeasure + wBorder, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(hMeasure + hBorder, MeasureSpec.EXACTLY));
                } else {
                    //Bitmap has no size, just pass the given sizes to the super
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (this.useWidthRatio) {
                double wBitmap = drawable.getIntrinsicWidth();
                if (wBitmap > 0) {
                    //Scale based on intrinsic aspect ratio
                    double hBitmap = drawable.getIntrinsicHeight();
                    int hMeasure;
                    // The height follows the drawable's aspect from the available width, and the
                    // width spec passes through unchanged. E.g. width 300 and drawable 100x50 give
                    // height 150.
                    hMeasure = (int) (wAvail * hBitmap / wBitmap + 0.5);
                    super.onMeasure(widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec(hMeasure + hBorder, MeasureSpec.EXACTLY));
                } else {
                    //Bitmap has no width, just pass the given sizes to the super
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (this.useHeightRatio) {
                double hBitmap = drawable.getIntrinsicHeight();
                if (hBitmap > 0) {
                    //Scale based on intrinsic aspect ratio
                    double wBitmap = drawable.getIntrinsicWidth();
                    int wMeasure;
                    // The width follows the drawable's aspect from the available height, and the
                    // height spec passes through unchanged.
                    wMeasure = (int) (hAvail * wBitmap / hBitmap + 0.5);

                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec(wMeasure + wBorder, MeasureSpec.EXACTLY),
                            heightMeasureSpec);
                } else {
                    //Bitmap has no height, just pass the given sizes to the super
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                //No ratio, just pass the given sizes to the super
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

        } else {
            //No bitmap, just pass the given sizes to the super
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
