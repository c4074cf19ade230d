/*
 * Calls View.postOnAnimation, which needs API 16, to run a runnable on the next animation frame.
 */
package com.selvobex.tbwatch.view;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16
{

    public static void postOnAnimation(View view, Runnable runnable)
    {
        view.postOnAnimation(runnable);
    }
}
