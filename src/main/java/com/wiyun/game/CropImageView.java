package com.wiyun.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.wiyun.game.crop.CropHighlightView;
import com.wiyun.game.crop.CropMode;
import com.wiyun.game.crop.ZoomableImageView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A variation of {@link ZoomableImageView} which supports selecting multiple
 * cropped areas.
 */
class CropImageView extends ZoomableImageView {
    /**
     * The hosting Context is kept because onTouchEvent casts it to CropImage, so this view must
     * only be inflated inside a CropImage activity.
     */
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Leaves at most one crop view selected: the first one in list order that the touch hits, or
     * none if the touch misses all of them.
     */
    private void selectCropView(MotionEvent event) {
        // First make sure no other region is selected
        for (int i = 0; i < cropViews.size(); i++) {
            CropHighlightView cv = cropViews.get(i);
            cv.setSelected(false);
            cv.refresh();
        }

        // Check if the user tapped on any of the cropped views and highlight
        // it. We expect to highlight only one.
        for (int i = 0; i < cropViews.size(); i++) {
            CropHighlightView cv = cropViews.get(i);

            int edge = cv.getHit(event.getX(), event.getY());

            // A hit value of 1 means the touch missed this view.
            if (edge != 1) {
                if (!cv.isSelected()) {
                    cv.setSelected(true);
                    cv.refresh();
                }
                break;
            }
        }

        invalidate();
    }

    /**
     * Pans the image so the crop view's drawn rectangle lies inside the view bounds. A left or top
     * overflow wins over a right or bottom one, so a rectangle larger than the view stays aligned
     * to the left and top edges.
     */
    private void clampTranslation(CropHighlightView cv) {
        Rect r = cv.drawRect;
        int deltaX = Math.max(0, viewLeft - r.left);
        int deltaX1 = Math.min(0, viewRight - r.right);

        int deltaY = Math.max(0, viewTop - r.top);
        int deltaY1 = Math.min(0, viewBottom - r.bottom);

        // Example: with viewLeft 0 and r.left -20, deltaX is 20 and the image pans right; only
        // when the left edge fits is the right-edge correction used.
        deltaX = deltaX == 0 ? deltaX1 : deltaX;
        deltaY = deltaY == 0 ? deltaY1 : deltaY;

        if (deltaX != 0 || deltaY != 0) {
            panBy(deltaX, deltaY);
        }
    }

    /**
     * Zooms so the crop area fills about 60% of the smaller fitting dimension, never below scale
     * 1, and then pans it into view.
     */
    private void zoomToCropView(CropHighlightView cv) {
        Rect r = cv.drawRect;
        // An empty crop rectangle gives a width or height of 0 and an infinite ratio, but min()
        // still picks the finite axis if only one is zero.
        float w = r.width(), h = r.height();

        // Scale so that the selected area is 60% of the view.
        float desiredScale = Math.min(getWidth() / w * .6f, getHeight() / h
                * .6f);
        // The ratio is relative to what is shown now, so it is multiplied by the current scale.
        // Example: at scale 2, with a 100px-wide area in a 500px view, 500/100*0.6 = 3 and the
        // target is 6.
        desiredScale = getScale() * desiredScale;

        // Make sure that we do not zoom out.
        desiredScale = Math.max(1.0f, desiredScale);
        // Changes of 10% or less are skipped to avoid jittery re-zooms after small edits.
        if (Math.abs(desiredScale - getScale()) / desiredScale > 0.1) {
            // The zoom pivot is the crop center, mapped from image coordinates to screen
            // coordinates through the current image matrix.
            float[] pts = new float[] { cv.cropRect.centerX(), cv.cropRect.centerY() };
            getImageMatrix().mapPoints(pts);
            zoomTo(desiredScale, pts[0], pts[1],
                    300.0f);
        }

        // Now clamp out translation to make sure that the selected area is
        // visible.
        clampTranslation(cv);
    }

    @Override
    protected void onPan(float deltaX, float deltaY) {
        super.onPan(deltaX, deltaY);

        // Each crop view's matrix shadows the image matrix, so it must follow every pan, or the
        // highlights drift off the image.
        for (int i = 0; i < cropViews.size(); i++) {
            CropHighlightView cv = cropViews.get(i);
            cv.matrix.postTranslate(deltaX, deltaY);
            cv.refresh();
        }
    }

    @Override
    protected void onZoom(float scale, float centerX, float centerY) {
        super.onZoom(scale, centerX, centerY);

        // After a zoom, each crop matrix is reset to the whole image matrix instead of being
        // scaled step by step, which avoids accumulated error.
        Iterator<CropHighlightView> iter = cropViews.iterator();
        while (iter.hasNext()) {
            CropHighlightView cv = iter.next();
            cv.matrix.set(getImageMatrix());
            cv.refresh();
        }
    }

    public void addCropView(CropHighlightView cv) {
        cropViews.add(cv);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < cropViews.size(); i++) {
            cropViews.get(i).draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Crop matrices are only synced once Registry has a current entry; before that, layout
        // leaves them untouched.
        if (Registry.getCurrent() != null) {
            Iterator<CropHighlightView> iter = cropViews.iterator();
            while (iter.hasNext()) {
                CropHighlightView cv = iter.next();
                cv.matrix.set(getImageMatrix());
                cv.refresh();
                if (cv.focused) {
                    zoomToCropView(cv);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;

        // While CropImage is busy, touches are refused so nothing changes mid-operation.
        CropImage cropImage = (CropImage) context;

        if (cropImage.busy) {
            return false;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (cropImage.waitingToPick) {
                selectCropView(event);
            } else {
                for (int i = 0; i < cropViews.size(); i++) {
                    CropHighlightView cv = cropViews.get(i);
                    int edge = cv.getHit(event.getX(), event.getY());

                    // 1 means no hit; 32 means the touch is inside the view.
                    if (edge != 1) {
                        // The edge code is kept for ACTION_MOVE, which passes it to handleMotion
                        // to decide which side moves.
                        this.touchMode = edge;
                        this.activeView = cv;
                        downX = event.getX();
                        downY = event.getY();

                        CropMode mode = CropMode.Grow;
                        if (edge == 32) {
                            mode = CropMode.Move;
                        }

                        activeView.setMode(mode);
                        break;
                    }
                }
            }

            break;

        case MotionEvent.ACTION_UP:
            if (cropImage.waitingToPick) {
                for (int i = 0; i < cropViews.size(); i++) {
                    CropHighlightView cv = cropViews.get(i);
                    if (cv.isSelected()) {
                        // On release in pick mode, the selected view becomes the result, the
                        // others are hidden, and pick mode ends. Returning here skips the
                        // recentering at the end of the method.
                        cropImage.selectedCropView = cv;
                        // Remove all the other selections
                        for (int j = 0; j < cropViews.size(); j++) {
                            if (j != i) {
                                CropHighlightView cv2 = cropViews.get(j);
                                cv2.setHidden(true);
                            }
                        }

                        zoomToCropView(cv);
                        ((CropImage) context).waitingToPick = false;
                        return true;
                    }
                }
            } else if (activeView != null) {
                zoomToCropView(activeView);
                activeView.setMode(CropMode.None);
            }
            this.activeView = null;
            break;

        case MotionEvent.ACTION_MOVE:
            if (cropImage.waitingToPick) {
                selectCropView(event);
            } else if (activeView != null) {
                activeView.handleMotion(touchMode, event.getX() - downX, event.getY()
                        - downY);
                // The motion deltas are incremental, so the anchor moves to the current point
                // after each step.
                downX = event.getX();
                downY = event.getY();
                clampTranslation(activeView);
            }
            break;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            center(true, true);
            break;
        case MotionEvent.ACTION_MOVE:
            // if we're not zoomed then there's no point in even allowing
            // the user to move the image around. This call to center puts
            // it back to the normalized location.
            if (getScale() == 1.0f) {
                center(true, true);
            }
            break;
        }

        return handled;
    }

    private Context context;
    /** A list of rectangular selected regions. */
    ArrayList<CropHighlightView> cropViews = new ArrayList<CropHighlightView>();
    /** The active view */
    CropHighlightView activeView = null;
    /**
     * Remembers the last touch X and Y while a crop view is being dragged.
     */
    float downX, downY;
    /** Remembers the edge that the user is currently moving. */
    int touchMode;
}
