package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorDialogTest {

    @Test
    public void retryButtonDismissesAndCallsListenerAndFirstInstanceIsKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] retries = {0};
        ErrorDialog dialog = ErrorDialog.getInstance(activity, new ErrorDialog.onRetryButtonClickListener() {
            @Override
            public void onRetryButtonClick() {
                retries[0]++;
            }
        });
        assertSame(dialog, ErrorDialog.getInstance(activity, null));

        dialog.show();
        assertTrue(dialog.isShowing());
        Button retry = (Button) dialog.findViewById(R.id.nof_retry_button);
        retry.performClick();

        assertFalse(dialog.isShowing());
        assertEquals(1, retries[0]);
    }
}
