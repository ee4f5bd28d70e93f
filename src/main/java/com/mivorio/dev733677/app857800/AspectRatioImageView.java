/*
 * Measures an ImageView so the drawable keeps its intrinsic aspect ratio along the sides picked by
 * the fixedSides attribute, optionally first capping the space to a fraction of a chosen ancestor
 * view. The constructor reads the XML attributes once into final fields. onMeasure then takes the
 * incoming specs minus padding as the content area, shrinks that area to the matching ancestor's
 * size times the ratios, scales the drawable to fit, and hands rebuilt specs to
 * ImageView.onMeasure. With no drawable, no fixed side, or a non-positive intrinsic size, the
 * original specs pass through unchanged.
 */
package com.mivorio.dev733677.app857800;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    private final boolean fixWidth;
    private final boolean fixHeight;
    private final int constraintViewId;
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
        // fixedSides is a bit set: 0x1 fixes width and 0x2 fixes height, so a value of 3 sets
        // both. The default 0 sets neither, which sends onMeasure straight to the plain ImageView
        // measurement.
        fixWidth = (a.getInt(R.styleable.AspectRatioImageView_fixedSides, 0) & 0x1) == 0x1;
        fixHeight = (a.getInt(R.styleable.AspectRatioImageView_fixedSides, 0) & 0x2) == 0x2;
        // -1 means no constraint ancestor, and onMeasure skips the ancestor search.
        constraintViewId = a.getResourceId(R.styleable.AspectRatioImageView_constraintView, -1);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();

        // Content size without padding. It goes negative when the padding exceeds the spec size.
        double w = MeasureSpec.getSize(widthMeasureSpec) - hPadding;
        double h = MeasureSpec.getSize(heightMeasureSpec) - vPadding;

        if (constraintViewId != -1) {
            // Ancestors are only searched when a ratio differs from 1.0, so with both ratios at
            // 1.0 the constraint view is never consulted.
            if (widthRatio != 1.0 || heightRatio != 1.0) {
                ViewParent parent = getParent();
                // Climbs the parent chain and stops at the first ancestor whose id matches. If no
                // ancestor matches, w and h are left as they are.
                while (parent != null) {
                    View parentView = (View)parent;
                    if (parentView.getId() == constraintViewId) {
                        ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();
                        if (layoutParams != null) {
                            // Width calculation
                            double parentWidth = layoutParams.width > 0 ? layoutParams.width : parentView.getMeasuredWidth();
                            double parentHeight;
                            // Example: ancestor width 1000, widthRatio 0.5 and horizontal padding
                            // 20 give 480.
                            double parentDesiredWidth = parentWidth * widthRatio - hPadding;
                            double parentDesiredHeight;
                            if (layoutParams.height > 0) {
                                parentHeight = layoutParams.height;
                                parentDesiredHeight = parentHeight * heightRatio - vPadding;
                            } else {
                                parentHeight = parentView.getMeasuredHeight();
                                parentDesiredHeight = parentHeight * heightRatio - vPadding;
                            }

                            // The cap can only shrink w. A desired size of zero or less leaves w
                            // untouched.
                            if (parentDesiredWidth > 0 && w > parentDesiredWidth) {
                                w = parentDesiredWidth;
                            }
                            if (parentDesiredHeight > 0 && h > parentDesiredHeight) {
                                h = parentDesiredHeight;
                            }
                        }
                        break;
                    }
                    parent = parentView.getParent();
                }
            }
        }

        Drawable d = getDrawable();

        if (d != null) {
            if (fixWidth && fixHeight) {
                double intrinsicWidth = d.getIntrinsicWidth();
                double intrinsicHeight = d.getIntrinsicHeight();
                if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                    // The smaller factor makes the drawable fit inside both bounds. Example: a
                    // 400x300 area and a 200x100 drawable give factors 2 and 3, so factor 2 yields
                    // 400x200. Adding 0.5 before the int cast rounds to the nearest pixel.
                    double factor = Math.min(Math.abs(w / intrinsicWidth), Math.abs(h / intrinsicHeight));
                    w = (factor * intrinsicWidth + 0.5);
                    h = (factor * intrinsicHeight + 0.5);
                    // Padding is added back, and both sides become EXACTLY so the parent gets this
                    // size.
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int)w + hPadding, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int)h + vPadding, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (fixWidth) {
                double intrinsicWidth = d.getIntrinsicWidth();
                if (intrinsicWidth > 0) {
                    double intrinsicHeight = d.getIntrinsicHeight();
                    // Height follows width. Example: w 300 with a 200x100 drawable gives 150.5,
                    // which casts to 150. Width keeps its incoming mode.
                    h = (w * intrinsicHeight / intrinsicWidth + 0.5);
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int)w + hPadding, widthMode), MeasureSpec.makeMeasureSpec((int)h + vPadding, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (fixHeight) {
                double intrinsicHeight = d.getIntrinsicHeight();
                if (intrinsicHeight > 0) {
                    double intrinsicWidth = d.getIntrinsicWidth();
                    // Mirror of the fixWidth case: width follows height, and height keeps its
                    // incoming mode.
                    w = (h * intrinsicWidth / intrinsicHeight + 0.5);
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int)w + hPadding, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int)h + vPadding, heightMode));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
