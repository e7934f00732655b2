/*
 * Stand-in for the Intune MAM SDK class com.microsoft.intune.mam.client.widget.MAMTextView; the real
 * SDK is not served by any package registry. A plain TextView.
 */
package com.microsoft.intune.mam.client.widget;

import android.content.Context;
import android.widget.TextView;

public class MAMTextView extends TextView {

    public MAMTextView(Context context) {
        super(context);
    }
}
