package com.selvobex.tbwatch.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Auto-advancing pager: moves one page forward every second and wraps to the first page after the
 * last.
 */
public class HeadViewPager extends ViewPager
{

    @SuppressLint("HandlerLeak")
    private Handler handler  = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            PagerAdapter adapter = getAdapter();
            // With no adapter the loop stops and only setAdapter restarts it; it also stops while
            // the view is detached and restarts when it is attached again.
            if (adapter != null)
            {
                int item = getCurrentItem();
                item++;
                if (item >= adapter.getCount())
                {
                    item = 0;
                }
                setCurrentItem(item);
                // Reschedules itself, so one pending message keeps the cycle running.
                handler.sendEmptyMessageDelayed(1, 1000L);
            }
        }
    };

    public HeadViewPager(Context context)
    {
        super(context);
    }

    public HeadViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    @Override
    public void setAdapter(PagerAdapter adapter)
    {
        super.setAdapter(adapter);
        // Clears any pending tick first, so repeated setAdapter calls never start a second loop.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 1000L);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Back on screen with an adapter: the loop that onDetachedFromWindow stopped starts again.
        if (getAdapter() != null)
        {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 1000L);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Off screen the loop stops, so it no longer holds the view and its activity.
        handler.removeMessages(1);
    }
}
