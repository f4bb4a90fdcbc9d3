/*
 * Shows children one at a time and switches between them on a horizontal fling, sliding the old
 * child out and the new one in over 500 ms. dispatchTouchEvent feeds every event to a
 * GestureDetector before normal dispatch. onFling fires on the finger's release, so the fling flag
 * is already set when onInterceptTouchEvent sees that same ACTION_UP and takes it from the
 * children. After each switch the listener gets the old and new indexes and the new view from
 * views, a list that setViews keeps in the same order as the children.
 */
package com.valvavia.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

public class IndexFlipper extends ViewFlipper {

    private GestureDetector.OnGestureListener gestureListener;
    private GestureDetector gestureDetector;
    private List<View> views;

    private Animation rightInAnim;
    private Animation leftOutAnim;
    private Animation rightOutAnim;
    private Animation leftInAnim;
    private int duration = 500;

    private CarouselChanged carouselChanged;
    /**
     * True from a recognised fling until the next ACTION_DOWN.
     */
    private boolean fling = false;




    public IndexFlipper(Context context) {
        super(context);
        init(context);
    }

    public IndexFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(final Context context) {
        gestureListener = new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                fling = false;
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                fling = true;
                // The finger moved left more than 100 px, for example from x 400 down to 250; the
                // velocity is not checked.
                if (e1.getX() - e2.getX() > 100) {
                    setInAnimation(rightInAnim);
                    setOutAnimation(leftOutAnim);
                    int from = getDisplayedChild();

                    // showNext wraps from the last child to the first, so to can be smaller than
                    // from.
                    showNext();

                    int to = getDisplayedChild();

                    triggerChanged(from,to);
                    return true;
                } else if (e1.getX() - e2.getX() < -100) {
                    setInAnimation(leftInAnim);
                    setOutAnimation(rightOutAnim);
                    int from = getDisplayedChild();

                    showPrevious();

                    int to = getDisplayedChild();
                    triggerChanged(from,to);
                    return true;
                }
                return false;
            }
        };

        gestureDetector = new GestureDetector(gestureListener);

        views = new ArrayList<View>();

        rightInAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,1f, Animation.RELATIVE_TO_PARENT,0f,Animation.RELATIVE_TO_PARENT,0f,Animation.RELATIVE_TO_PARENT,0f);
        rightInAnim.setDuration(duration);

        //向左移出
        leftOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,0f, Animation.RELATIVE_TO_PARENT,-1f,Animation.RELATIVE_TO_PARENT,0f,Animation.RELATIVE_TO_PARENT,0f);
        leftOutAnim.setDuration(duration);

        //向右移出
        rightOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,0f, Animation.RELATIVE_TO_PARENT,1f,Animation.RELATIVE_TO_PARENT,0f,Animation.RELATIVE_TO_PARENT,0f);
        rightOutAnim.setDuration(duration);

        //向左移入
        leftInAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,-1f, Animation.RELATIVE_TO_PARENT,0f,Animation.RELATIVE_TO_PARENT,0f,Animation.RELATIVE_TO_PARENT,0f);
        leftInAnim.setDuration(duration);


    }


    private void triggerChanged(int from,int to) {
        // No notification is sent while views is empty, since there is no view to pass.
        if (views.size() <= 0) {
            return;
        }
        if(carouselChanged != null) {
            // views.get(to) relies on views mirroring the children, and children added other than
            // through setViews break that match.
            carouselChanged.onChanged(from, to, views.get(to));
        }
    }



    public CarouselChanged getCarouselChanged() {
        return carouselChanged;
    }

    public void setCarouselChanged(CarouselChanged carouselChanged) {
        this.carouselChanged = carouselChanged;
    }

    public void setViews(List<View> views) {

        // Both lists are cleared first, so a repeated call replaces the pages rather than
        // appending to them.
        this.views.clear();
        removeAllViews();

        this.views.addAll(views);
        for (View view : views) {

            addView(view);

        }
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if(ev.getAction() == MotionEvent.ACTION_DOWN) {

            Log.d("FF323vf","DOWN");
            // Each new gesture starts with no fling recorded.
            fling = false;
        } else if(fling == true && ev.getAction() == MotionEvent.ACTION_UP) {
            Log.d("FF323vf","UP");

            // Intercepting this release sends the child ACTION_CANCEL instead, so a fling is not
            // also taken as a tap on it.
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, and normal dispatch goes on either way.
        gestureDetector.onTouchEvent(ev);

        return super.dispatchTouchEvent(ev);
    }

    public interface CarouselChanged {
        void onChanged(int from, int to, View toView);
    }
}
