/*
 * Frame layout that slides its topmost child down to uncover a drawer. onFinishInflate takes the
 * children by position: the drawer at index 0, a floating action button at 1 and the sliding view
 * at 2. open() and close() animate the sliding view's translationY between 0 and the drawer's
 * height and hide or show the button. A ViewDragHelper, fed every touch event, also lets the user
 * drag the sliding view within that same span.
 */
package ren.qiutu.app.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 抽屉菜单布局
 */

public class DrawerLayout extends FrameLayout {

    private static final String TAG = "DrawerLayout";
    private final ViewDragHelper dragHelper;
    public static final String CAPTURE_TAG = "drawable";

    /**
     * Length in milliseconds of every open and close animation.
     */
    public static final long ANIMATION_DURATION = 320L;

    private View drawer;
    private View movement;
    private FloatingActionButton shareButton;

    private boolean drawable = false;

    public DrawerLayout(@NonNull Context context) {
        this(context, null);
    }

    public DrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                Log.i(TAG, "tryCaptureView: " + child.getTag() + "; pointerId: " + pointerId);
                // Only the sliding child can be captured; the drawer and the button never drag.
                boolean flag = child.equals(movement);
                Log.i(TAG, "tryCaptureView: " + flag);
                return flag;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // The board moves between closed and fully open, counting the translation that
                // open() gave it, while horizontal movement is left free.
                int translation = (int) child.getTranslationY();
                // E.g. with a 600 px drawer, the closed view (translation 0) allows tops from 0 to
                // 600, and after open() (translation 600) it allows tops from -600 to 0.
                return Math.max(-translation, Math.min(top, drawer.getHeight() - translation));
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return left;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // A positive range lets ViewDragHelper count a vertical move past the touch slop
                // as a drag; the horizontal range stays at its default of 0.
                return getMeasuredHeight() - child.getMeasuredHeight();
            }
        };
        dragHelper = ViewDragHelper.create(this, 1f, callback);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are taken by position, so the layout must declare them in this order; a second
        // child that is not a FloatingActionButton fails the cast.
        drawer = getChildAt(0);
        shareButton = (FloatingActionButton) getChildAt(1);
        movement = getChildAt(2);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = dragHelper.shouldInterceptTouchEvent(ev);
        Log.i(TAG, "onInterceptTouchEvent: " + result);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to the drag helper.
        return true;
    }

    public void setDrawable(boolean drawable) {
        this.drawable = drawable;
    }

    public void open() {
        this.drawable = true;
        shareButton.hide();
        // The animation starts from 0 whatever the current translation, so a view that is dragged
        // or already open jumps back first.
        ObjectAnimator.ofFloat(movement, "translationY", 0, drawer.getHeight())
                .setDuration(ANIMATION_DURATION)
                .start();
    }

    public void close() {
        this.drawable = false;
        shareButton.show();
        ObjectAnimator.ofFloat(movement, "translationY", drawer.getHeight(), 0)
                .setDuration(ANIMATION_DURATION)
                .start();

    }

    public void close(long startDelay) {
        this.drawable = false;
        shareButton.show();
        ObjectAnimator animator = ObjectAnimator.ofFloat(movement, "translationY", drawer.getHeight(), 0);
        // The delay comes out of the 320 ms total, e.g. a 120 ms delay gives a 200 ms slide; a
        // delay above 320 makes the duration negative, which the animator rejects.
        animator.setDuration(ANIMATION_DURATION - startDelay);
        animator.setStartDelay(startDelay);

        animator.start();
    }


}
