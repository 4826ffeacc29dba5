/*
 * Starts ErrorActivity with an error type extra and the translucent flag, then idles the main
 * looper so its dialog is showing. It then presses the dialog's positive button or a list item.
 * Each test checks the result code, whether the activity finishes, the values stored in Configure,
 * or the activity it starts. lastListView finds the choice list inside the dialog's view tree for
 * the list-based dialog.
 */
package com.ixvano.android.docomo_market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvano.android.docomo_market.util.Configure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** ErrorActivity: one dialog per error code and what each button does. */
@RunWith(RobolectricTestRunner.class)
public class ErrorActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The extras are passed under literal key strings, which must match what ErrorActivity reads.
     * Idling lets the dialog posted during setup show.
     */
    private ErrorActivity start(int errorType) {
        Intent intent = new Intent(app, ErrorActivity.class)
                .putExtra("INTENT_ERROR_TYPE", errorType)
                .putExtra("INTENT_TRANSLUCENT_FLAG", true);
        ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first walk that keeps the last ListView in child order, so a later or deeper list
     * replaces an earlier one. It returns null when the tree holds no ListView.
     */
    private static ListView lastListView(View view) {
        ListView found = view instanceof ListView ? (ListView) view : null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView child = lastListView(group.getChildAt(i));
                if (child != null) {
                    found = child;
                }
            }
        }
        return found;
    }

    @Test
    public void retryOnTimeoutAndOutOfServiceReturnsTwoToTheCaller() {
        // Error types -9 and -10 are checked in one loop, and both must set result code 2 and
        // finish.
        for (int errorType : new int[] {-9, -10}) {
            ErrorActivity activity = start(errorType);
            clickPositive();
            assertEquals(2, shadowOf(activity).getResultCode());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void userIdNotFoundWipesTheAppDataAndRestarts() {
        // The user id and the first-start flag are seeded, so the test can show that the positive
        // button resets both.
        Configure.setUserId(app, "U0000001");
        Configure.setInitialStartupFlag(app, 1);
        ErrorActivity activity = start(-3);
        clickPositive();

        assertNull(Configure.getUserId(app));
        assertEquals(0, Configure.getInitialStartupFlag(app));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), restart.getComponent().getClassName());
        // StartupActivity is restarted with INTENT_FORCE_FINISH set to true.
        assertTrue(restart.getBooleanExtra("INTENT_FORCE_FINISH", false));
    }

    @Test
    public void roamingChoiceIsStored() {
        // Starting from roaming setting 0, picking list position 1 has to store 1 and finish the
        // activity.
        Configure.setRoamingSetting(app, 0);
        ErrorActivity activity = start(-11);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = lastListView(dialog.getWindow().getDecorView());
        choices.performItemClick(null, 1, 1);

        assertEquals(1, Configure.getRoamingSetting(app));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noErrorFinishesWithoutADialog() {
        // Type 0 finishes at once, and getLatestDialog stays null because no dialog was ever shown
        // in this test.
        ErrorActivity activity = start(0);
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
