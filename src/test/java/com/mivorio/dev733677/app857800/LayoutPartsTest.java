/*
 * Checks how AspectRatioImageView sizes itself from its fixedSides attribute, its drawable and an
 * optional ancestor cap, and how ColumnGridLayoutManager picks a span count from the laid-out
 * width. Each measure call passes two measure specs and asserts the size that results. The last
 * test checks that the gallery's grid loses its adapter when it is removed from its parent.
 */
package com.mivorio.dev733677.app857800;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LayoutPartsTest {

    /**
     * A plain activity built for each test instance; it supplies the context for the views and the
     * window for the grid test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * 600x400 is a 3:2 ratio, so each expected size below follows from width = height * 1.5.
     */
    private static ShapeDrawable drawable600x400() {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(600);
        drawable.setIntrinsicHeight(400);
        return drawable;
    }

    private AspectRatioImageView view(String fixedSides) {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.fixedSides, fixedSides).build();
        AspectRatioImageView view = new AspectRatioImageView(activity, attrs);
        view.setImageDrawable(drawable600x400());
        return view;
    }

    private static void measure(View view, int widthSpec, int heightSpec, int width, int height) {
        view.measure(widthSpec, heightSpec);
        assertEquals(width, view.getMeasuredWidth());
        assertEquals(height, view.getMeasuredHeight());
    }

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    /**
     * Lets the free side grow up to 1000 px, so the measured value shows what the view asks for.
     */
    private static final int UP_TO_1000 = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);

    @Test
    public void aFixedSideDerivesTheOtherFromTheDrawable() {
        // Width fixed at 300 gives 300 * 400 / 600 = 200 high. Height fixed at 200 gives 200 * 600
        // / 400 = 300 wide.
        measure(view("width"), exactly(300), UP_TO_1000, 300, 200);
        measure(view("height"), UP_TO_1000, exactly(200), 300, 200);

        // Both sides, as the photo viewer's layout sets them: the drawable fits inside.
        View page = LayoutInflater.from(activity).inflate(R.layout.photo_viewer_fragment, null);
        AspectRatioImageView photo = page.findViewById(R.id.photo);
        photo.setImageDrawable(drawable600x400());
        // The 600x400 drawable fits a 300x300 box at scale 0.5, which gives 300x200.
        measure(photo, exactly(300), exactly(300), 300, 200);

        photo.setImageDrawable(new ColorDrawable(0xFF000000));
        // A ColorDrawable has no intrinsic size, so the view keeps the full 300x300 it was given.
        measure(photo, exactly(300), exactly(300), 300, 300);
    }

    /** A view under a 400x400 ancestor that caps it to half of the ancestor on the given side. */
    private AspectRatioImageView capped(String fixedSides, int ratioAttr) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fixedSides, fixedSides)
                .addAttribute(R.attr.constraintView, "@id/drawer_layout")
                .addAttribute(ratioAttr, "0.5")
                .build();
        AspectRatioImageView view = new AspectRatioImageView(activity, attrs);
        view.setImageDrawable(drawable600x400());
        // The ancestor carries the id that constraintView names and 400x400 layout params, which
        // is the size the 0.5 ratio applies to in the expected numbers.
        FrameLayout ancestor = new FrameLayout(activity);
        ancestor.setId(R.id.drawer_layout);
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
        ancestor.addView(view);
        return view;
    }

    @Test
    public void theAncestorCapsTheContentByItsRatioLessPadding() {
        // The measured size adds the 10 px padding back on each side: 180 + 20 by 120 + 20 gives
        // 200x140.
        AspectRatioImageView view = capped("width|height", R.attr.widthRatio);
        view.setPadding(10, 10, 10, 10);
        // The cap is 400 * 0.5 - 20 = 180 wide; 180 / 600 scales the drawable to 180x120.
        measure(view, exactly(400), exactly(400), 200, 140);

        // One fixed side: the capped side is the one kept, and the other follows from it.
        measure(capped("width", R.attr.widthRatio), exactly(300), UP_TO_1000, 200, 133);
        // As with the width cap above (400 * 0.5 = 200 wide, so 200 / 1.5 = 133.3 becomes 133),
        // the height cap of 200 gives 200 * 1.5 = 300 wide.
        measure(capped("height", R.attr.heightRatio), UP_TO_1000, exactly(300), 300, 200);
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp-mdpi")
    public void theGridPicksTheSpanClosestToTheTargetOnceLaidOut() {
        // At mdpi one dp is one pixel, so the w400dp qualifier makes the 400 in the target a pixel
        // count.
        RecyclerView recyclerView = new RecyclerView(activity);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(manager);
        activity.setContentView(recyclerView, new ViewGroup.LayoutParams(1080, ViewGroup.LayoutParams.MATCH_PARENT));
        // Attached before any layout: width 0 keeps the count until the first layout.
        assertEquals(2, manager.getSpanCount());
        // Idling the main looper runs the pending layout pass, which is the first one with a real
        // width.
        shadowOf(Looper.getMainLooper()).idle();
        // Target 400 / span 2 = 200 px; 1080 / 5 = 216 is the closest.
        assertEquals(5, manager.getSpanCount());

        // Detached and attached again, as the same grid: the count is worked out from the base again.
        activity.setContentView(new View(activity));
        activity.setContentView(recyclerView, new ViewGroup.LayoutParams(1080, ViewGroup.LayoutParams.MATCH_PARENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, manager.getSpanCount());
    }

    @Test
    public void theGridsRecyclerViewDropsItsAdapterWhenDetached() {
        Gallery174232 gallery = Robolectric.buildActivity(Gallery174232.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // The gallery sets an adapter on its grid during setup; removing the view from its
        // attached parent detaches it, and that clears the adapter.
        assertNotNull(grid.getAdapter());
        ((ViewGroup) grid.getParent()).removeView(grid);
        assertNull(grid.getAdapter());
    }
}
