/*
 * Replacement for the SlidingRootNav library (com.yarolegovich.slidingrootnav), which no package
 * registry serves. inject() puts the menu layout beside the activity's content at once, so its
 * views can be found with findViewById straight away. Opening shows the menu and slides the content
 * aside to uncover it; the toolbar's navigation button opens and closes it.
 */
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;

public class SlidingRootNavBuilder {
    private final Activity activity;
    private Toolbar toolbar;
    private boolean menuOpened;
    private int menuLayout;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withToolbarMenuToggle(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        this.menuOpened = opened;
        return this;
    }

    /**
     * This stub ignores the flag, unlike the library, where false stops the content from taking
     * clicks while the menu is open.
     */
    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        return this;
    }

    /**
     * This stub ignores the saved state, so the menu starts as withMenuOpened says; the library
     * restores the menu's open or closed state from it.
     */
    public SlidingRootNavBuilder withSavedState(Bundle state) {
        return this;
    }

    public SlidingRootNavBuilder withMenuLayout(int layoutRes) {
        this.menuLayout = layoutRes;
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        FrameLayout root = new FrameLayout(activity);
        FrameLayout content = new FrameLayout(activity);
        while (contentParent.getChildCount() > 0) {
            View child = contentParent.getChildAt(0);
            contentParent.removeViewAt(0);
            content.addView(child);
        }
        View menu = LayoutInflater.from(activity).inflate(menuLayout, root, false);
        root.addView(menu);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentParent.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        float slide = activity.getResources().getDisplayMetrics().widthPixels * 0.7f;
        final Nav nav = new Nav(menu, content, slide, toolbar == null ? null : new DrawerArrowDrawable(activity));
        if (toolbar != null) {
            toolbar.setNavigationIcon(nav.icon);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nav.isOpened()) {
                        nav.closeMenu();
                    } else {
                        nav.openMenu();
                    }
                }
            });
        }
        if (menuOpened) {
            nav.openMenu();
        } else {
            nav.closeMenu();
        }
        return nav;
    }

    private static class Nav implements SlidingRootNav {
        final View menu;
        final View content;
        final float slide;
        final DrawerArrowDrawable icon;

        Nav(View menu, View content, float slide, DrawerArrowDrawable icon) {
            this.menu = menu;
            this.content = content;
            this.slide = slide;
            this.icon = icon;
        }

        boolean isOpened() {
            return menu.getVisibility() == View.VISIBLE;
        }

        /**
         * The menu opens at once, with no slide animation and no drag gesture, unlike the library,
         * which animates the content aside and lets it be dragged.
         */
        void openMenu() {
            menu.setVisibility(View.VISIBLE);
            content.setTranslationX(slide);
            if (icon != null) {
                icon.setProgress(1f);
            }
        }

        @Override
        public void closeMenu() {
            menu.setVisibility(View.GONE);
            content.setTranslationX(0f);
            if (icon != null) {
                icon.setProgress(0f);
            }
        }
    }
}
