package org.obdelix.elsarel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ViewPager that blocks a nested ListView from intercepting touches. setListView must be called
 * before any swipe or touch reaches it.
 */
public class MyViewPager extends androidx.viewpager.widget.ViewPager
{

    private ListView listView;

    public MyViewPager(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    // Keep the list from taking over the touch while a page swipe is in progress
    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        if(positionOffset > 0.01D || 0.99D < positionOffset)
            listView.requestDisallowInterceptTouchEvent(true);
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Once the finger lifts, the list may intercept touches again.
        if(event.getAction() == MotionEvent.ACTION_UP)
            listView.requestDisallowInterceptTouchEvent(false);
        return super.onInterceptTouchEvent(event);
    }

    public void setListView(ListView listview)
    {
        listView = listview;
    }
}
