/*
 * Logs a player in on the own platform and follows the float button through its life. It checks
 * the colour change after idle time, a drag that snaps to the right edge, the menu into the person
 * centre, hiding and showing with the activity, and removal on logout. Colour is read from the
 * button's GradientDrawable and position from its window layout params. The main looper is idled
 * after each gesture, so queued UI work is done before the checks.
 */
package com.teldetro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.teldetro.gamesdk.floatView.NofFloatView;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.testutil.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The float button shows after login, shrinks, is dragged and snaps right, and its menu opens the person centre. */
@RunWith(RobolectricTestRunner.class)
public class FloatViewJobTest {
    /**
     * Expected ARGB colours of the button's background, compared with the drawable's default
     * colour.
     */
    private static final int NORMAL = 0xFFFF8800;
    private static final int SHRUNK = 0x80808080;

    private GameSession game;

    @After
    public void tearDown() {
        NofChangeCenterView.exitPlatform();
        game.server.stop();
    }

    /**
     * Casts the background to GradientDrawable, so any other kind of background fails the test
     * with a ClassCastException.
     */
    private static int color(View button) {
        return ((GradientDrawable) button.getBackground()).getColor().getDefaultColor();
    }

    private static void touch(View button, int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and the coordinates
        // change between calls.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void floatButtonAfterLoginShrinksSnapsOpensThePersonCentreAndGoesOnLogout() throws Exception {
        game = new GameSession("1");
        game.server.addAccount("floater15", "password15");
        game.login("floater15", "password15");
        Activity activity = game.activity;
        NofFloatView floatView = NofFloatView.getInstance();
        final View button = UiJobs.view("img_floatwindows");
        assertEquals(NORMAL, color(button));
        // Polls until the colour turns SHRUNK once the button has been left alone.
        Waits.until("the button shrunk after 3 s", () -> color(button) == SHRUNK);

        // Drags from (10, 100) to (300, 150) and releases there. The touch restores the NORMAL
        // colour, and the release must snap the button to the right edge with y at 50.
        touch(button, MotionEvent.ACTION_DOWN, 10, 100);
        touch(button, MotionEvent.ACTION_MOVE, 300, 150);
        touch(button, MotionEvent.ACTION_UP, 300, 150);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NORMAL, color(button));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getRootView().getLayoutParams();
        // Screen width minus the view's width puts the button flush with the right edge; the next
        // check confirms it lies in the right half of the screen.
        assertEquals((int) NofUtils.getScreenWidth(activity) - floatView.getContentView().getWidth(), params.x);
        assertTrue(params.x > NofUtils.getScreenWidth(activity) / 2);
        assertEquals(50, params.y);

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UiJobs.click("jyw_rbtn_float_homepage_right");
        assertEquals("floater15", UiJobs.text("jyw_current_account"));

        // Pausing and stopping the activity must hide the float view (GONE); starting and resuming
        // it must show it again.
        game.controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, floatView.getContentView().getVisibility());
        game.controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, floatView.getContentView().getVisibility());

        // After logout the float view must no longer report that it is showing.
        NofPlatform.getInstance().nofLogout(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(floatView.isShowing());
    }
}
