/*
 * Shows a drawable through one image matrix that starts fitted and centred, then lets a pinch zoom
 * it and a single finger pan it. A new drawable or a size change resets the matrix through
 * fitImage. Each gesture edits the same matrix in place and then hands it to fixTranslation, which
 * shifts the image so it is centred on any axis where it is shorter than the view and covers the
 * view on any axis where it is longer. The zoom field tracks how far the matrix is scaled beyond
 * the fit, which lets the pinch be clamped. Touch events reach the scale detector first and the
 * pan code second, and panning is skipped while a pinch is in progress.
 */
package com.AllaNor.MDConnectLib.ImageView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView for viewing a document image: the image first fits the view, centred. Two fingers
 * zoom it (up to MAX_ZOOM times the fitted size) and one finger pans it while it is larger than
 * the view.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Upper bound for zoom: at 4, an image fitted at 300 pixels wide can grow to 1200.
     */
    private static final float MAX_ZOOM = 4f;

    /**
     * Shared by fitImage, the pinch listener and the pan code; each edit only shows once it is
     * passed to setImageMatrix.
     */
    private Matrix imageMatrix;
    private ScaleGestureDetector scaleDetector;
    // Zoom relative to the fitted image; 1 is fitted.
    private float zoom = 1f;
    /**
     * Position of the panning finger at the previous event, so each move translates the image by
     * the distance since then.
     */
    private float lastX, lastY;
    /**
     * INVALID while no finger is down; findPointerIndex then gives a negative index and moves are
     * ignored.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        imageMatrix = new Matrix();
        // With the MATRIX scale type the view draws through the matrix set here instead of fitting
        // the image itself.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The detector factor is applied to the current zoom and the result clamped to
                // 1..MAX_ZOOM: at zoom 3.5 a factor of 1.5 gives 5.25, which is clamped to 4.
                float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
                // The factor is recomputed from the clamped value (4 / 3.5 ≈ 1.14), so the matrix
                // ends at exactly MAX_ZOOM times the fit.
                factor = newZoom / zoom;
                zoom = newZoom;
                // Scaling about the finger focus keeps the point under the fingers still;
                // fixTranslation then pulls any edge back.
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                return true;
            }
        });
        // During construction the view has no size yet, so this only resets the matrix;
        // onSizeChanged does the real fit.
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor can set a drawable before init has run.
        if (imageMatrix != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every resize refits, so the current zoom and pan are dropped.
        fitImage();
    }

    /** Scales the image to fit the view, centred, and resets the zoom. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // Zoom returns to 1 even when no fit is possible, matching the identity matrix below.
        zoom = 1f;
        imageMatrix.reset();
        // Without a drawable of positive intrinsic size, or before layout, the matrix stays
        // identity and the image is drawn at its own size at the top left.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // CENTER keeps the aspect ratio: a 1000x2000 image in a 500x800 view is scaled by 0.4
            // to 400x800 and moved 50 to the right.
            imageMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(imageMatrix);
    }

    /** Keeps the image centred on an axis where it is smaller than the view, else edge to edge. */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            setImageMatrix(imageMatrix);
            return;
        }
        // The drawable's bounds are mapped through the matrix to get where the image sits on
        // screen now.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(rect);
        imageMatrix.postTranslate(correction(rect.left, rect.right, getWidth()),
                correction(rect.top, rect.bottom, getHeight()));
        setImageMatrix(imageMatrix);
    }

    /**
     * Gives the shift for one axis. A 400-wide image starting at 30 in a 500 view moves by
     * (500-400)/2 - 30 = 20. A 1000-wide image from 20 moves by -20. One spanning -600..400 moves
     * by 100 so its right edge meets 500.
     */
    private static float correction(float start, float end, float viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event, the down event included, so it can recognise a pinch as
        // soon as a second finger lands.
        scaleDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                // During a pinch the finger position is still recorded below, so panning resumes
                // after it without a jump.
                if (!scaleDetector.isInProgress()) {
                    imageMatrix.postTranslate(x - lastX, y - lastY);
                    fixTranslation();
                }
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // If the panning finger lifts, carry on with another one.
                int index = event.getActionIndex();
                if (event.getPointerId(index) == activePointerId) {
                    // Uses pointer 0 unless pointer 0 is lifting, then pointer 1. A pointer-up
                    // event always has at least two pointers, so index 1 exists.
                    int newIndex = index == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }
        // Returning true keeps the rest of each gesture's events coming to this view.
        return true;
    }
}
