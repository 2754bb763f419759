/*
 * Checks where LoginActivity leads on launch. The first launch shows DisclaimerDialog, whose
 * confirm button closes it only after the agree row is ticked, and stores the agreement in Hawk. A
 * launch with that flag already set shows no dialog. Both tests end with LivePlayActivity started,
 * and in the second an extra message 22 starts nothing more. awaitStarted polls the main looper
 * because the start is not seen right after setup.
 */
package com.github.tvbox.osc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import app.live.ui.DisclaimerDialog;
import com.orhanobut.hawk.Hawk;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Application app;

    @Before
    public void grantStorage() {
        app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before each launch; the first test then expects
        // storagePath to be set.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private ActivityController<LoginActivity> launch() {
        // The launcher intent, as a home-screen start would send it.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup();
    }

    /** Runs the main looper (a little clock time each turn) until the app starts an activity. */
    private Intent awaitStarted() throws InterruptedException {
        // Up to 200 rounds of 10 ms of clock and 10 ms of real sleep, about 2 s of each, with the
        // sleep giving other threads time to post. Returns null if nothing is started.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void firstStartShowsTheDisclaimerAndAcceptingOpensTheLiveScreen() throws Exception {
        ActivityController<LoginActivity> login = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DisclaimerDialog);
        DisclaimerDialog disclaimer = (DisclaimerDialog) dialog;
        // Confirming before agreeing does nothing.
        disclaimer.confirmButton.performClick();
        assertTrue(disclaimer.isShowing());
        // The confirm click before agreeing starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        disclaimer.agreeRow.performClick();
        // Ticking the agree row enables the confirm button.
        assertTrue(disclaimer.confirmButton.isEnabled());
        disclaimer.confirmButton.performClick();
        assertFalse(disclaimer.isShowing());
        // Confirming stores true under 用户协议已同意.
        assertEquals(Boolean.TRUE, Hawk.get("用户协议已同意", false));

        Intent next = awaitStarted();
        assertNotNull(next);
        assertEquals(LivePlayActivity.class.getName(), next.getComponent().getClassName());
        // The login screen finishes once it hands over.
        assertTrue(login.get().isFinishing());
        assertNotNull(config.AppConfig.getInstance().storagePath);
    }

    @Test
    public void aLaterStartGoesStraightToTheLiveScreen() throws Exception {
        Hawk.put("用户协议已同意", true);
        ActivityController<LoginActivity> login = launch();
        // With the flag set, no dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog());
        Intent next = awaitStarted();
        assertNotNull(next);
        assertEquals(LivePlayActivity.class.getName(), next.getComponent().getClassName());
        // The handed-on intent opens a live screen with its multi-window view.
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class, next).setup().get();
        assertNotNull(live.findViewById(com.github.tvbox.osc.R.id.h7_multi_video));
        // Message 22 opens the live screen once only.
        login.get().handler.sendEmptyMessage(22);
        shadowOf(Looper.getMainLooper()).idle();
        // The extra message starts nothing further.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
