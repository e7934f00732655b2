/*
 * Highlights the selected tab in a horizontal tab strip and scrolls the strip so that tab sits in
 * the middle. onPageSwitch resets every tab to the grey background and inactive text color, styles
 * the chosen one cyan with white text, then calls nestedScrollToView. The scroll container id must
 * be set through setTabScrollViewResId first.
 */
package volunteer.management.system.savethechildren.utils.controller;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.HorizontalScrollView;

import base.library.droidTool.DroidTool;

import volunteer.management.system.savethechildren.R;

public class PageSwitcher
{
    private DroidTool dt;
    private int tabScrollViewResId;

    public PageSwitcher(DroidTool dt)
    {
        this.dt = dt;
    }

    public void setTabScrollViewResId(int tabScrollViewResId)
    {
        this.tabScrollViewResId = tabScrollViewResId;
    }

    /**
     * allTabName must be at least as long as allLayoutResId, because the reset loop indexes both
     * arrays up to its length.
     */
    public void onPageSwitch(int layoutResId, int tabName, int[] allLayoutResId, int[] allTabName)
    {
        for(int i = 0; i < allLayoutResId.length; i++)
        {
            dt.ui.linearLayout.getRes(allLayoutResId[i]).setBackgroundResource(R.drawable.semi_oval_elevation_grey);
            dt.ui.textView.getObject(allTabName[i]).setTextColor(Color.parseColor("#0097A7"));
        }
        //set current one
        dt.ui.linearLayout.getRes(layoutResId).setBackgroundResource(R.drawable.semi_oval_elevation_cyan);
        dt.ui.textView.getObject(tabName).setTextColor(Color.parseColor("#ffffff"));


        nestedScrollToView(layoutResId);
    }

    //auto scroll the horizontal layout based on current view
    public void nestedScrollToView(final int finalId)
    {
        // Ids of zero or below skip scrolling, and so does a scroll view that cannot be found.
        if(finalId > 0)
        {
            final HorizontalScrollView scrollView = ((Activity)dt.c).findViewById(tabScrollViewResId);

            if(scrollView != null)
            {
                final View finalView = dt.ui.find(finalId);
                // Deferred with post, so the tab's edges are read on a later UI pass rather than
                // inside the current call.
                scrollView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        int tabLeft = finalView.getLeft();
                        int tabRight = finalView.getRight();

                        int scrollWidth = scrollView.getWidth();
                        // Centers the tab by taking its midpoint minus half the viewport width. A
                        // tab spanning 400 to 600 in a 500-wide strip gives (400 + 600 - 500) / 2
                        // = 250, which shows 250 to 750 with the tab's center at 500.
                        scrollView.smoothScrollTo((tabLeft + tabRight - scrollWidth) / 2, 0);
                    }
                });
            }
        }

    }
}
