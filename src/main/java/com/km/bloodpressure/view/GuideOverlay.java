/*
 * Full-screen guide added straight into the activity's decor view. dispatchDraw fills it with the
 * background colour, clears a circle of the given radius at the target's centre, then draws the
 * guide picture, which onLayout places below the target. Builder sets all fields before show().
 * show() attaches the overlay once and hide() detaches it. A tap anywhere calls both listener
 * methods, onDismiss first, and the overlay does not remove itself.
 */
package com.km.bloodpressure.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A one-time guide laid over the whole screen: a dimmed background with a round hole over the
 * target view and a picture (the custom guide view) beside it. A tap anywhere tells the dismiss
 * listener.
 */
public class GuideOverlay extends RelativeLayout {

    /** Where the guide picture sits: under the target, or under it and to its left. */
    public enum GuideGravity {
        BOTTOM, LEFT_BOTTOM
    }

    /** The hole is round. */
    public enum Shape {
        CIRCULAR
    }

    /** The hole is round. */
    public enum GuideShape {
        CIRCULAR
    }

    /** Told when the guide is tapped; a listener overrides the one it needs. */
    public interface GuideDismissListener {
        default void onDismiss() {
        }

        default void onClickedGuideView() {
        }
    }

    private final Activity activity;
    private View targetView;
    private View guideView;
    private GuideGravity gravity = GuideGravity.BOTTOM;
    private int bgColor = 0x80000000;
    private int offsetX;
    private int offsetY;
    private int radius;
    private GuideDismissListener listener;
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Private, so overlays are made only through Builder.
     */
    private GuideOverlay(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
        // The view draws into its own software layer, so the CLEAR paint erases only the overlay's
        // background inside the circle and the screen beneath shows through the hole.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The whole overlay is clickable, so a tap anywhere, hole included, lands here. A listener
        // must be set before the first tap, and it must call hide() itself if the guide should go
        // away.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDismiss();
                listener.onClickedGuideView();
            }
        });
    }

    public void show() {
        // A second show() while the overlay is attached does nothing.
        if (getParent() != null) {
            return;
        }
        // A view can have only one parent, and addView throws if it already has one, so the guide
        // picture is first taken from any earlier parent.
        if (guideView != null) {
            if (guideView.getParent() != null) {
                ((ViewGroup) guideView.getParent()).removeView(guideView);
            }
            addView(guideView);
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Gives the target's centre in this overlay's coordinates by subtracting the two on-screen
     * positions. A target at screen (100, 300), sized 80x40, with the overlay at (0, 0), gives
     * (140, 320).
     */
    private int[] targetCenter() {
        int[] mine = new int[2];
        int[] target = new int[2];
        getLocationOnScreen(mine);
        targetView.getLocationOnScreen(target);
        return new int[]{target[0] - mine[0] + targetView.getWidth() / 2, target[1] - mine[1] + targetView.getHeight() / 2};
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (guideView == null || targetView == null) {
            return;
        }
        int[] center = targetCenter();
        // The picture's top sits offsetY below the target's bottom edge.
        int top = center[1] + targetView.getHeight() / 2 + offsetY;
        // LEFT_BOTTOM puts the picture's right edge at the target's left edge; BOTTOM centres it
        // under the target. With centre x 140, an 80-wide target and a 200-wide picture,
        // LEFT_BOTTOM gives 140 - 40 - 200 = -100 and BOTTOM gives 140 - 100 = 40, each plus
        // offsetX.
        int left = gravity == GuideGravity.LEFT_BOTTOM
                ? center[0] - targetView.getWidth() / 2 - guideView.getMeasuredWidth() + offsetX
                : center[0] - guideView.getMeasuredWidth() / 2 + offsetX;
        // This moves the picture after super.onLayout has placed it, keeping the size
        // RelativeLayout measured.
        guideView.layout(left, top, left + guideView.getMeasuredWidth(), top + guideView.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        // No hole is drawn without a target or with a radius of 0 or below, and 0 is the radius
        // until setRadius is called.
        if (targetView != null && radius > 0) {
            int[] center = targetCenter();
            canvas.drawCircle(center[0], center[1], radius, holePaint);
        }
        // Children are drawn after the hole, so the picture sits over the dimmed background and is
        // never cut by the circle.
        super.dispatchDraw(canvas);
    }

    /** Builds a guide; the same calls are also reached through {@link GuideOverlayBuilder}. */
    public static class Builder {
        private final GuideOverlay overlay;

        private Builder(Activity activity) {
            overlay = new GuideOverlay(activity);
        }

        public static Builder with(Activity activity) {
            return new Builder(activity);
        }

        public Builder setTargetView(View view) {
            overlay.targetView = view;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            overlay.guideView = view;
            return this;
        }

        public Builder setGravity(GuideGravity gravity) {
            overlay.gravity = gravity;
            return this;
        }

        /**
         * setDirection and setOnGuideDismissListener are second names that forward to setGravity
         * and setOnDismissListener.
         */
        public Builder setDirection(GuideGravity gravity) {
            return setGravity(gravity);
        }

        /**
         * Both setShape overloads store nothing, so the hole is always a circle.
         */
        public Builder setShape(Shape shape) {
            return this;
        }

        public Builder setShape(GuideShape shape) {
            return this;
        }

        public Builder setBgColor(int color) {
            overlay.bgColor = color;
            return this;
        }

        public Builder setOffset(int x, int y) {
            overlay.offsetX = x;
            overlay.offsetY = y;
            return this;
        }

        public Builder setRadius(int radius) {
            overlay.radius = radius;
            return this;
        }

        public Builder setOnDismissListener(GuideDismissListener listener) {
            overlay.listener = listener;
            return this;
        }

        public Builder setOnGuideDismissListener(GuideDismissListener listener) {
            return setOnDismissListener(listener);
        }

        /**
         * Returns the overlay that the setters above filled in directly.
         */
        public GuideOverlay build() {
            return overlay;
        }
    }

    /**
     * Another entry point that returns a fresh Builder for the activity.
     */
    public static class GuideOverlayBuilder {
        public static Builder newInstance(Activity activity) {
            return Builder.with(activity);
        }
    }
}
