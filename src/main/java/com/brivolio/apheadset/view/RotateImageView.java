/*
 * Draws its image rotated by an angle that animates toward the target set by setOrientation, at
 * 270 degrees per second and along the shorter way round. setOrientation records the start angle,
 * target, direction and end time. onDraw derives the current angle from the clock and keeps
 * invalidating until the end time passes. setBitmap fits a new thumbnail to the layout size and
 * cross-fades from the previous one.
 */
package com.brivolio.apheadset.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class RotateImageView extends BaseImageView {

    /**
     * A 90 degree turn takes 90*1000/270 = 333 ms, and the longest, 180 degrees, takes 666 ms.
     */
    private static final int ANIMATION_SPEED = 270; // 270 degrees/second

    private Bitmap mThumb;
    private int mCurrentDegree = 0;  // [0..360)
    private int mFrom = 0;
    private int mTo = 0;
    private boolean mClockwise = false;
    /**
     * Cross-fade slots: index 0 holds the outgoing thumbnail and index 1 the current one.
     */
    private Drawable mThumbDrawable[];
    private TransitionDrawable mTransitionDrawable;
    private boolean mEnableAnimation = true;

    private long mAnimationStartTime = 0;
    private long mAnimationEndTime = 0;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected int getDegree() {
        return mTo;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        Rect bounds = drawable.getBounds();
        int w = bounds.right - bounds.left;
        int h = bounds.bottom - bounds.top;

        if (w == 0 || h == 0) return; // nothing to draw

        // Update animation state.
        if (mCurrentDegree != mTo) {
            long time = AnimationUtils.currentAnimationTimeMillis();
            if (time < mAnimationEndTime) {
                // Elapsed time fits in an int because it stays below the duration, which is at
                // most 666 ms.
                int deltaTime = (int) (time - mAnimationStartTime);
                int degree = mFrom + ANIMATION_SPEED
                        * (mClockwise ? deltaTime : -deltaTime) / 1000;
                // Java's % keeps the sign, so negatives are wrapped. For example, going backward
                // from 0 after 100 ms gives -27, and -27 % 360 + 360 = 333.
                degree = degree >= 0 ? degree % 360 : degree % 360 + 360;
                mCurrentDegree = degree;
                invalidate();
            } else {
                mCurrentDegree = mTo;
            }
        }

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        int width = getWidth() - left - right;
        int height = getHeight() - top - bottom;
        int saveCount = canvas.getSaveCount();

        // Only for FIT_CENTER, and only when the drawable is larger than the padded area, the
        // canvas is shrunk uniformly so the whole image fits.
        if (getScaleType() == ImageView.ScaleType.FIT_CENTER &&
                (width < w || height < h)) {
            float scale = Math.min((float) width / w, (float) height / h);
            canvas.scale(scale, scale, width / 2f, height / 2f);
        }

        // Moving the origin to the content centre, rotating, then shifting back by half the
        // drawable turns it around its own centre. The negated angle makes rising degrees turn it
        // counterclockwise.
        canvas.translate(left + width / 2, top + height / 2);
        canvas.rotate(-mCurrentDegree);
        canvas.translate(-w / 2, -h / 2);
        drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    public void setBitmap(Bitmap thumb) {
        if (thumb == null) {
            mThumb = null;
            mThumbDrawable = null;
            setImageDrawable(null);
            setVisibility(View.GONE);
            return;
        }

        // The layout params must exist and give exact pixel sizes, because the thumbnail is cut to
        // them minus padding.
        ViewGroup.LayoutParams param = getLayoutParams();
        mThumb = ThumbnailUtils.extractThumbnail(thumb,
                param.width - getPaddingLeft() - getPaddingRight(),
                param.height - getPaddingTop() - getPaddingBottom());
        // only need to animate when originally there is an image
        if (mThumbDrawable != null && mEnableAnimation) { // Do animation
            // The previous thumbnail moves to slot 0 and the new one goes into slot 1, then the
            // view fades from old to new over 500 ms.
            mThumbDrawable[0] = mThumbDrawable[1];
            mThumbDrawable[1] = new BitmapDrawable(
                    getContext().getResources(), mThumb);
            mTransitionDrawable = new TransitionDrawable(mThumbDrawable);
            setImageDrawable(mTransitionDrawable);
            mTransitionDrawable.startTransition(500);
        } else {
            mThumbDrawable = new Drawable[2];
            mThumbDrawable[1] = new BitmapDrawable(
                    getContext().getResources(), mThumb);
            setImageDrawable(mThumbDrawable[1]);
        }
        setVisibility(View.VISIBLE);
    }

    public void setOrientation(int orientation) {
        int rotation;
        if (orientation >= 0) {
            // Normalises to [0, 360); for example -90 becomes -90 % 360 + 360 = 270.
            rotation = orientation % 360;
        } else {
            rotation = orientation % 360 + 360;
        }
        if (rotation == mTo) return;

        mTo = rotation;
        mFrom = mCurrentDegree;
        mAnimationStartTime = AnimationUtils.currentAnimationTimeMillis();

        // Picks the shorter way. From 350 to 10, diff -340 + 360 = 20 raises the angle over 74 ms;
        // from 10 to 350, diff 340 - 360 = -20 lowers it.
        int diff = mTo - mCurrentDegree;
        if (diff < 0) diff += 360;
        if (diff > 180) diff -= 360;

        mClockwise = (diff >= 0);

        long duration = Math.abs(diff) * 1000 / ANIMATION_SPEED;
        mAnimationEndTime = mAnimationStartTime + duration;

        invalidate();
    }

}
