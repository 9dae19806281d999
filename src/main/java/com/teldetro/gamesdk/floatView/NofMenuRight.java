package com.teldetro.gamesdk.floatView;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageButton;

/**
 * Menu of the float button when it sits on the right edge: the left menu's items, mirrored.
 */
public class NofMenuRight extends NofMenuLeft {

    public NofMenuRight(Context context, Handler handler, ImageButton floatView) {
        super(context, handler, "right");
    }
}
