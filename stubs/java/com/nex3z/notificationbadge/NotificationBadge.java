/*
 * Replacement for the NotificationBadge library (com.nex3z.notificationbadge), which no package
 * registry serves. The app only finds it by id, so it is an empty FrameLayout.
 */
package com.nex3z.notificationbadge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NotificationBadge extends FrameLayout {

    public NotificationBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
