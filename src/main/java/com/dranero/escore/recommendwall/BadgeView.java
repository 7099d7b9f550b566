/*
 * Draws a bold white text badge with a rounded coloured background over another view. Given a
 * target, init wraps it. An ordinary view is replaced in its parent by a FrameLayout at the same
 * index and with the same layout params, and that FrameLayout holds the target and then the badge.
 * For a TabWidget, the FrameLayout is instead added inside the tab child picked by tabIndex. An
 * attached badge starts GONE and appears only on show(). show() creates the background on first
 * use, applies gravity and offset margins, and sets the shown flag. Without a target, init calls
 * show() at once.
 */
package com.dranero.escore.recommendwall;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * @ClassName BadgeView
 * @Description 小叉叉
 */
public class BadgeView extends TextView {

    private static final int BACKGROUND_COLOR = Color.parseColor("#CCFF0000");
    private Context context;
    private View target;
    /**
     * A code from 1 to 5 read by applyPosition; any other value leaves the badge with plain
     * wrap-content params and no gravity.
     */
    private int badgePosition;
    private int horizontalOffset;
    private int verticalOffset;
    private int badgeColor;
    /**
     * The value isShown reports, set by display, in place of the framework's own visibility check.
     */
    private boolean shown;
    private ShapeDrawable badgeBackground;
    /**
     * Read only when the target is a TabWidget, to pick its tab child.
     */
    private int targetIndex;

    /**
     * Static, so all badges share them; each init replaces both.
     */
    private static Animation showAnimation;
    private static Animation hideAnimation;

    /**
     * Constructor -
     *
     * @param context
     * @param attrs
     */
    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * Constructor -
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        // Passing a null target makes init show the badge immediately instead of attaching it.
        this(context, attrs, defStyle, null, 0);
    }

    /**
     * Constructor -
     *
     * @param context
     * @param attrs
     * @param defStyle
     * @param target
     * @param tabIndex
     */
    public BadgeView(Context context, AttributeSet attrs, int defStyle, View target, int tabIndex) {

        super(context, attrs, defStyle);
        init(context, target, tabIndex);
    }

    /**
     * Constructor -
     *
     * @param context
     * @param target  the view to attach the badge to
     */
    public BadgeView(Context context, View target) {
        this(context, null, android.R.attr.textViewStyle, target, 0);
    }

    /**
     * Example: 5 dp at density 1.5 gives 7.5, which the int cast truncates to 7 px.
     */
    private int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, getResources().getDisplayMetrics());
    }

    private void init(Context context, View target, int tabIndex) {
        this.context = context;
        this.target = target;
        this.targetIndex = tabIndex;
        // top right
        badgePosition = 2;
        // The default 5 dp offsets put a top-right badge 5 dp in from the top and right edges.
        int einheit = dipToPx(5);
        horizontalOffset = einheit;
        verticalOffset = einheit;
        badgeColor = BACKGROUND_COLOR;
        setTypeface(Typeface.DEFAULT_BOLD);
        int paddingPixels = dipToPx(5);
        setPadding(paddingPixels, 0, paddingPixels, 0);
        setTextColor(Color.WHITE);

        BadgeView.showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setDuration(200);

        BadgeView.hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        hideAnimation.setDuration(200);
        shown = false;

        if (this.target != null) {
            attachToTarget(this.target);
        } else {
            show();
        }

    }

    /**
     * The target's params and parent are read before anything moves, so the wrapper can take over
     * the target's slot.
     */
    private void attachToTarget(View target) {

        ViewGroup.LayoutParams params = target.getLayoutParams();
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(context);

        if (target instanceof TabWidget) {

            // set target to the relevant tab child container
            target = ((TabWidget) target).getChildTabViewAt(targetIndex);
            this.target = target;

            ((ViewGroup) target).addView(container, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            this.setVisibility(View.GONE);
            container.addView(this);

        } else {

            // TODO verify that parent is indeed a ViewGroup
            ViewGroup group = (ViewGroup) parent;
            // The index keeps the wrapper at the target's old position among its siblings.
            int index = group.indexOfChild(target);

            group.removeView(target);
            group.addView(container, index, params);

            container.addView(target);

            this.setVisibility(View.GONE);
            // The badge is added after the target, so it draws above it; it stays GONE until
            // display runs.
            container.addView(this);

            group.invalidate();

        }

    }

    private void display(boolean animate, Animation anim) {

        // A background that is already set is kept; the rounded shape is built once and reused on
        // later calls.
        if (this.getBackground() == null) {
            if (badgeBackground == null) {
                badgeBackground = createBadgeBackground();
            }
            setBackgroundDrawable(badgeBackground);
        }

        applyPosition();

        // show() passes false and null, so no animation runs on that path.
        if (animate) {
            this.startAnimation(anim);
        }
        this.setVisibility(View.VISIBLE);
        shown = true;

    }

    private ShapeDrawable createBadgeBackground() {
        int r = dipToPx(8);
        // Eight values give an x and a y radius for each of the four corners, all 8 dp.
        float[] outerR = new float[]{r, r, r, r, r, r, r, r};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(badgeColor);
        return drawable;
    }

    private void applyPosition() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        switch (badgePosition) {
            case 1: // top left
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.setMargins(horizontalOffset, verticalOffset, 0, 0);
                break;
            case 2: // top right
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.setMargins(0, verticalOffset, horizontalOffset, 0);
                break;
            case 3: // bottom left
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                params.setMargins(horizontalOffset, 0, 0, verticalOffset);
                break;
            case 4: // bottom right
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                params.setMargins(0, 0, horizontalOffset, verticalOffset);
                break;
            case 5: // center
                params.gravity = Gravity.CENTER;
                params.setMargins(0, 0, 0, 0);
                break;
            default:
                break;
        }
        // These are FrameLayout params, matching the wrapper that attachToTarget makes the badge's
        // parent.
        setLayoutParams(params);

    }


    /**
     * Make the badge visible in the UI.
     */
    public void show() {
        display(false, null);
    }

    /**
     * Set or update the offset for this badge.
     *
     * @param betweenOffset
     * @param topOffset
     */
    public void setOffset(int betweenOffset, int topOffset) {
        // The values are in pixels and take effect on the next display, when applyPosition reads
        // them.
        this.horizontalOffset = betweenOffset;
        this.verticalOffset = topOffset;
    }

    /**
     * Returns true if the badge is visible, false otherwise.
     */
    @Override
    public boolean isShown() {
        return shown;
    }
}
