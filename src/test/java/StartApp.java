/*
 * The launcher: starts the app as Android would, with Robolectric as the host. It launches
 * LoginActivity from the launcher intent, runs the main looper (its clock kept in step with real
 * time) and starts each activity that the app asks for, then presses the given remote-control
 * keys and types the given text, printing the visible texts of the front window after each step
 * and, with -Dshots=DIR, writing a PNG of it. Run by the README's start command; not a test.
 *   -Dkeys=DPAD_DOWN,ENTER,text:hello,wait:2000   or   -Dkeys.file=FILE (one step a line)
 * A step print:PATH... prints fields reached from the front screen, or from a class's statics
 * (print:videoView.mUrl app.player.PlayerConfig.decoderPref; a number picks a list's element:
 * multiVideoView.videoViews.1.mUrl). weather:TODAY TOMORROW hands the
 * weather pages' texts (files) to the weather line, as the page script would.
 * A step home leaves the app for the home screen (a screen that enters picture-in-picture stays
 * there, paused but shown), return comes back to it, and intent:CLASS KEY=VALUE... starts CLASS
 * with those string extras as another app would (a running single-task screen gets onNewIntent).
 * The host's other parts: a service that the app starts is created and gets each of its intents;
 * notification prints the posted notifications and notification:TITLE presses the action of that
 * title; broadcast:ACTION delivers a broadcast to the receivers that take it; close closes every
 * screen, as the system does when it ends the app. js:PATH BRIDGE.METHOD makes the call that a
 * page's script makes on the JavaScript interface of the WebView at PATH (js:videoView.mRenderView.
 * webView.engine.webView ku9.hideLoading: the page's video plays).
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import app.runtime.AppConfig;
import com.android.cast.dlna.dmc.DLNACastService;
import com.android.cast.dlna.dmr.DLNARendererService;
import com.github.tvbox.osc.bean.AddressItem;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class StartApp {
    private final List<ActivityController<?>> started = new ArrayList<>();
    private final java.util.Map<String, ServiceController<?>> services = new java.util.HashMap<>();
    private int step;
    private int startId;
    /** The window's layer and the screen it is drawn onto, kept from frame to frame. */
    private Bitmap layer;
    private Bitmap screen;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        // A TV has no touch screen: the windows start out of touch mode, so views take D-pad focus.
        new Instrumentation().setInTouchMode(false);
        // Frames come with the clock, which runs in step with real time, as a display's do; an
        // endless animation (the audio wallpaper) would otherwise keep the looper from returning.
        ShadowChoreographer.setPaused(true);
        // The device reports the ABI of the machine it runs on, whose programs the runtimes start.
        String arch = System.getProperty("os.arch");
        boolean wide = arch.equals("aarch64") || arch.equals("amd64");
        String[] abi = {arch.equals("aarch64") ? "arm64-v8a" : arch.equals("amd64") ? "x86_64" : arch.equals("arm") ? "armeabi-v7a" : arch};
        ShadowBuild.setSupportedAbis(abi);
        ShadowBuild.setSupported64BitAbis(wide ? abi : new String[0]);
        ShadowBuild.setSupported32BitAbis(wide ? new String[0] : abi);
        if (System.getProperty("source") != null) {
            Hawk.init(app).build();
            // The live source, stored as the source manager stores a selected address.
            AddressItem source = new AddressItem();
            source.setLiveUrlName("source");
            source.setLiveUrl(System.getProperty("source"));
            source.setRequestUrl(System.getProperty("source"));
            source.setItemId("source");
            source.setSelected(true);
            AppConfig.getInstance().saveAddressList(new ArrayList<>(List.of(source)));
        }
        // The DLNA services run as Android runs them: binding one connects to its own binder.
        // -Drenderer.port=N moves the renderer that phones push to off its default port.
        DLNARendererService.port = Integer.getInteger("renderer.port", DLNARendererService.port);
        List<Class<? extends Service>> bound = new ArrayList<>(List.of(DLNARendererService.class, DLNACastService.class));
        // ForceTech's engine services that the manifest declares, which a P2P link binds by its scheme.
        for (ServiceInfo service : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            if (service.name.startsWith("com.forcetech.service.")) {
                bound.add(Class.forName(service.name).asSubclass(Service.class));
            }
        }
        for (Class<? extends Service> cls : bound) {
            Intent intent = new Intent(app, cls);
            ServiceController<?> controller = Robolectric.buildService(cls, intent).create();
            services.put(cls.getName(), controller);
            Service service = controller.get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), service.onBind(intent));
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(launch);
        run(Long.getLong("startMillis", 3000));
        show("start");
        for (String key : steps()) {
            press(key);
            run(key.startsWith("wait:") ? Long.parseLong(key.substring(5)) : Long.getLong("stepMillis", 1000));
            show(key);
        }
    }

    private static List<String> steps() throws Exception {
        String file = System.getProperty("keys.file");
        if (file != null) {
            return Files.readAllLines(new File(file).toPath());
        }
        String keys = System.getProperty("keys", "");
        return keys.isEmpty() ? new ArrayList<>() : Arrays.asList(keys.split(","));
    }

    private void launch(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        boolean multiple = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0).launchMode == ActivityInfo.LAUNCH_MULTIPLE;
        for (ActivityController<?> c : started) {
            if (!multiple && c.get().getClass() == cls && !c.get().isFinishing() && !c.get().isDestroyed()) {
                c.newIntent(intent);
                return;
            }
        }
        started.add(Robolectric.buildActivity(cls, intent).setup());
    }

    private ActivityController<?> frontController() {
        for (ActivityController<?> c : started) {
            if (c.get() == front()) {
                return c;
            }
        }
        return null;
    }

    /** Runs the main looper for about the given real time, starting the activities asked for. */
    private void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            frame();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().endsWith("Activity")) {
                    launch(next);
                }
            }
            for (ActivityController<?> c : started) {
                // A finished screen ends as Android ends it.
                if (c.get().isFinishing() && !c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
            }
            startServices();
            Thread.sleep(20);
        }
    }

    /** Creates each service that the app started, once, and hands it each intent; stops it as asked. */
    private void startServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<?> controller = services.get(name);
            if (controller == null) {
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<?> controller = services.remove(intent.getComponent().getClassName());
            if (controller != null) {
                controller.destroy();
            }
        }
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
            }
        }
    }

    private Activity front() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = (Activity) started.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /** The top window: a popup over the front dialog or activity, else that dialog or activity. */
    private View frontWindow() {
        Dialog dialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            dialog = d.isShowing() ? d : dialog;
        }
        Activity a = front();
        View base = dialog != null ? dialog.getWindow().getDecorView()
                : a == null ? null : a.getWindow().getDecorView();
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = views.size() - 1; base != null && i > views.indexOf(base); i--) {
            // Dialogs and activities have DecorViews, popups their own root view.
            if (views.get(i).isShown() && !views.get(i).getClass().getSimpleName().equals("DecorView")) {
                return views.get(i);
            }
        }
        return base;
    }

    /** A field reached from the front screen, or from a class's statics (a.b.Class.field.field). */
    private Object field(String path) throws Exception {
        String[] names = path.split("\\.");
        Object value = front();
        Class<?> cls = value.getClass();
        int i = 0;
        for (int j = names.length - 1; j > 0 && i == 0; j--) {
            try {
                cls = Class.forName(String.join(".", Arrays.copyOf(names, j)));
                value = null;
                i = j;
            } catch (ClassNotFoundException notClass) {
            }
        }
        for (; i < names.length; i++) {
            String name = names[i];
            if (value instanceof List && name.matches("\\d+")) {
                // An element of a list: videoViews.1.mUrl
                value = ((List<?>) value).get(Integer.parseInt(name));
                cls = value == null ? Object.class : value.getClass();
                continue;
            }
            Class<?> c = cls;
            while (c != null && Arrays.stream(c.getDeclaredFields()).noneMatch(f -> f.getName().equals(name))) {
                c = c.getSuperclass();
            }
            if (c == null) {
                return "(no field " + name + " in " + cls.getName() + ")";
            }
            java.lang.reflect.Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            value = f.get(value);
            cls = value == null ? Object.class : value.getClass();
        }
        return value;
    }

    private void press(String key) throws Exception {
        View window = frontWindow();
        if (key.startsWith("wait:")) {
            return;
        }
        if (key.startsWith("notification")) {
            android.app.NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
            for (android.service.notification.StatusBarNotification posted : manager.getActiveNotifications()) {
                android.app.Notification n = posted.getNotification();
                System.out.println("   notification: " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                        + " | " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
                for (android.app.Notification.Action action : n.actions == null ? new android.app.Notification.Action[0] : n.actions) {
                    System.out.println("     [" + action.title + "]");
                    if (key.equals("notification:" + action.title)) {
                        action.actionIntent.send();
                    }
                }
            }
            return;
        }
        if (key.startsWith("broadcast:")) {
            // Delivered as the system delivers it: to each receiver of the app that takes the action.
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(key.substring(10).trim());
            for (android.content.pm.ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent.setPackage(app.getPackageName()), 0)) {
                System.out.println("   to " + receiver.activityInfo.name);
                ((android.content.BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                        .onReceive(app, new Intent(intent).setClassName(app, receiver.activityInfo.name));
            }
            return;
        }
        if (key.startsWith("js:")) {
            // Robolectric's WebView runs no script: js:PATH BRIDGE.METHOD makes the call that the
            // page's script makes on the app's JavaScript interface of the WebView at PATH.
            String[] words = key.substring(3).trim().split(" ");
            String[] call = words[1].split("\\.");
            Object bridge = shadowOf((android.webkit.WebView) field(words[0])).getJavascriptInterface(call[0]);
            java.lang.reflect.Method method = bridge.getClass().getMethod(call[1]);
            method.setAccessible(true);
            method.invoke(bridge);
            return;
        }
        if (key.equals("restart") || key.equals("close")) {
            // Closes every screen, then with restart starts the app again from the launcher;
            // stored data stays.
            for (int i = started.size() - 1; i >= 0; i--) {
                if (!started.get(i).get().isDestroyed()) {
                    started.get(i).pause().stop().destroy();
                }
            }
            started.clear();
            if (key.equals("close")) {
                return;
            }
            launch(RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
            return;
        }
        if (key.equals("home")) {
            ActivityController<?> c = frontController();
            c.userLeaving().pause();
            if (c.get().isInPictureInPictureMode()) {
                c.get().onPictureInPictureModeChanged(true, c.get().getResources().getConfiguration());
            } else {
                c.stop();
            }
            return;
        }
        if (key.equals("return")) {
            ActivityController<?> c = frontController();
            if (c.get().isInPictureInPictureMode()) {
                // The picture-in-picture window is expanded back to the full screen.
                org.robolectric.util.ReflectionHelpers.setField(shadowOf(c.get()), "isInPictureInPictureMode", false);
                c.get().onPictureInPictureModeChanged(false, c.get().getResources().getConfiguration());
            } else {
                c.restart();
            }
            c.resume();
            return;
        }
        if (key.startsWith("intent:")) {
            String[] words = key.substring(7).trim().split(" ");
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), words[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            for (int i = 1; i < words.length; i++) {
                intent.putExtra(words[i].substring(0, words[i].indexOf('=')), words[i].substring(words[i].indexOf('=') + 1));
            }
            launch(intent);
            return;
        }
        if (key.startsWith("print:")) {
            for (String path : key.substring(6).trim().split(" ")) {
                System.out.println("   " + path + " = " + field(path));
            }
            return;
        }
        if (key.startsWith("weather:")) {
            // Robolectric's WebView runs no script: the two weather pages' texts (files) come back
            // as the script that the app injects hands them over (weather://TEXT).
            String[] files = key.substring(8).trim().split(" ");
            String[] views = {"wvToday", "wvTomorrow"};
            for (int i = 0; i < files.length; i++) {
                android.webkit.WebView view = (android.webkit.WebView) field("com.github.tvbox.osc.ui.activity.WeatherTask." + views[i]);
                android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
                client.onPageFinished(view, shadowOf(view).getLastLoadedUrl());
                client.shouldOverrideUrlLoading(view, "weather://" + android.net.Uri.encode(Files.readString(new File(files[i]).toPath())));
            }
            return;
        }
        if (key.startsWith("text:")) {
            View focus = window == null ? null : window.findFocus();
            if (focus instanceof EditText) {
                ((EditText) focus).append(key.substring(5));
            }
            return;
        }
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + key.trim());
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0);
        KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0);
        if (window == null) {
            return;
        }
        boolean handled = window.dispatchKeyEvent(down);
        window.dispatchKeyEvent(up);
        // An unhandled arrow key moves the focus, as the window's view root does on a device.
        int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        View focus = window.findFocus();
        if (!handled && direction != 0 && focus != null) {
            View next = focus.focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
    }

    private void show(String label) throws Exception {
        step++;
        View window = frontWindow();
        Activity a = front();
        System.out.println("== step " + step + " (" + label + ") front: "
                + (a == null ? "none" : a.getClass().getSimpleName())
                + (window != null && a != null && window != a.getWindow().getDecorView() ? (window.getClass().getSimpleName().equals("DecorView") ? " + dialog" : " + popup") : "")
                + (window != null && window.findFocus() != null ? ", focus: " + window.findFocus().getClass().getSimpleName() : "")
                + (a != null && a.isInPictureInPictureMode() ? " (picture-in-picture)" : ""));
        if (window == null) {
            return;
        }
        List<String> texts = new ArrayList<>();
        collect(window, texts);
        for (String t : texts) {
            System.out.println("   " + t);
        }
        String dir = System.getProperty("shots");
        Bitmap bitmap = frame();
        if (dir != null && bitmap != null) {
            new File(dir).mkdirs();
            File out = new File(dir, String.format("step%02d.png", step));
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("   [screenshot " + out + "]");
        }
    }

    /** Draws the top window as the display would, which also moves its running scrolls on. */
    private Bitmap frame() {
        View window = frontWindow();
        if (window == null || window.getWidth() <= 0 || window.getHeight() <= 0) {
            return null;
        }
        // The host frees no bitmap's pixels before a garbage collection, so each frame reuses them.
        if (screen == null || screen.getWidth() != window.getWidth() || screen.getHeight() != window.getHeight()) {
            layer = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        }
        layer.eraseColor(0);
        window.draw(new Canvas(layer));
        // The window over the video surface, seen through the hole that the player's surface
        // view leaves; the player stand-in renders nothing, so the surface is black.
        screen.eraseColor(0xFF000000);
        new Canvas(screen).drawBitmap(layer, 0, 0, null);
        return screen;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                String line = text.toString().replace('\n', ' ');
                texts.add((view.hasFocus() || view.getParent() instanceof View && ((View) view.getParent()).isFocused() ? "> " : "") + (line.length() > 120 ? line.substring(0, 120) + "…" : line));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
