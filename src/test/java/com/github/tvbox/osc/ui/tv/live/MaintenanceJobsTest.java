/*
 * Covers jobs that run outside the live screen: the boot receiver, the operation log that
 * LiveOpLogger keeps and LogDialog shows and clears, and its tail reader. It also covers the crash
 * log written when the app starts after a native exit, and MaintenanceTask's cache clearing. Each
 * test drives the piece directly, then reads the started intent, the dialog's text or the files on
 * disk. Work on LiveOpLogger's executor and the dialog's load is waited for before reading.
 */
package com.github.tvbox.osc.ui.tv.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

import app.crash.CrashPaths;
import app.live.ui.LogDialog;
import app.live.ui.MaintenanceTask;
import app.log.LiveOpLogger;
import app.runtime.AppPaths;

import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceJobsTest {
    @Test
    public void bootBroadcastOpensTheLauncherOnlyWithAutoStartOn() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // With 开机自启 not set, even 7 s of clock after the broadcast starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(app).getNextStartedActivity());

        Hawk.put("开机自启", true);
        // With auto-start on and 开机检测网络 off, the same broadcast starts LoginActivity within 7 s of
        // clock and marks the receiver started.
        Hawk.put("开机检测网络", false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(true, BootReceiver.receiverStarted);
    }

    @Test
    public void operationLogIsKeptShownAndCleared() throws Exception {
        LiveOpLogger.logInfo("switch", "CCTV-1 line 2");
        // Waiting up to 5 s on an empty task submitted to the log executor is used to let the
        // queued write run first.
        LiveOpLogger.logExecutor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        LogDialog dialog = new LogDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        // The entry is shown after its level and category, here 信息 and 换台.
        assertTrue(waitForLog(dialog).contains("[信息/换台] CCTV-1 line 2"));

        dialog.findViewById(2131428152).performClick();
        String text = waitForLog(dialog);
        // Clearing removes the old entry and leaves a notice in its place.
        assertFalse(text.contains("CCTV-1"));
        assertTrue(text.contains("操作日志已清空"));
    }

    /** A Chinese character that crosses a read chunk comes back whole. */
    @Test
    public void operationLogTailKeepsSplitCharactersWhole() throws Exception {
        File file = File.createTempFile("liveOp", ".txt");
        // Two ASCII bytes, then 2000 characters of three UTF-8 bytes each, for 6002 bytes, so read
        // chunks end inside a character.
        String text = "ab" + "换".repeat(2000);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // The tail read returns the whole text unchanged.
        assertEquals(text, LiveOpLogger.readTail(file));
    }

    /**
     * Polls up to 100 times at 20 ms while the view still shows 加载中..., idling the looper each
     * time so the loaded text can be posted. Returns whatever is shown then.
     */
    private static String waitForLog(LogDialog dialog) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && dialog.logView.getText().toString().equals("加载中..."); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return dialog.logView.getText().toString();
    }

    @Test
    public void startAfterAForegroundExitWritesTheCrashLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.bumptech.glide.e.u("foreground");
        com.bumptech.glide.e.b("asr: session open");
        // An exit record with pid 4242, reason native crash and description SIGSEGV, which the
        // next app start picks up.
        shadowOf((ActivityManager) app.getSystemService("activity")).addApplicationExitInfo(
                ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder().setPid(4242)
                        .setReason(ApplicationExitInfo.REASON_CRASH_NATIVE).setDescription("SIGSEGV").build());
        app.onCreate();
        String log = new String(Files.readAllBytes(new File(CrashPaths.errorLogDir, "liveLog.txt").toPath()),
                StandardCharsets.UTF_8);
        // The reason is written in words with its code; 5 is REASON_CRASH_NATIVE.
        assertTrue(log.contains("系统退出原因：原生崩溃 (5)"));
        // A line logged before the exit is carried into the crash log after a | mark.
        assertTrue(log.contains("| asr: session open"));
        assertEquals("started", com.bumptech.glide.e.k((com.github.tvbox.osc.base.App) app));
    }

    @Test
    public void cacheClearRemovesTheNamedCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One file in the logo folder and one in the app cache, so each clear can be seen to touch
        // only its own.
        File logo = new File(AppPaths.logoDir, "a.png");
        File cached = new File(app.getCacheDir(), "x.tmp");
        assertTrue(logo.createNewFile() && cached.createNewFile());
        // The name logo empties only the logo folder, so the cache file survives; appCache then
        // removes it.
        new MaintenanceTask("logo", 9).run();
        assertFalse(logo.exists());
        assertTrue(cached.exists());
        new MaintenanceTask("appCache", 9).run();
        assertFalse(cached.exists());
    }
}
