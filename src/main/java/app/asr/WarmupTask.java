/*
 * A Runnable whose mode selects a background startup job. Mode 0 loads the model catalog and calls
 * AsrModelManager.isReady for each model. Mode 1 performs a one-time application-locale sync on
 * API 33+ and then sets a static flag. Mode 2 creates a single-worker executor and queues mode 3
 * on it, and mode 3 calls ProfileWriter.writeProfile. Any other mode refreshes EpgManager. All
 * failures are logged or printed rather than thrown.
 */
package app.asr;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import androidx.appcompat.app.E_2;

import app.runtime.EpgManager;

import collection.CompactSet;
import collection.CompactSetIterator;

import com.github.tvbox.osc.ui.activity.LoginActivity;

import locale.LocaleListHolder;
import locale.LocaleListWrapper;

import profile.ProfileExecutor;
import profile.ProfileWriter;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// ===== workers / util =====
public final class WarmupTask implements Runnable {
    public final Context context;
    public final int mode;
    public WarmupTask(Context context, int mode) { this.mode = mode; this.context = context; }
    @Override public final void run() {
        Context context = this.context;
        switch (this.mode) {
        case 0:
            try {
                AsrModelCatalog.loadCatalog(context);
                for (ModelInfo model : AsrModelCatalog.getAllModels())
                    if (model != null) try { AsrModelManager.isReady(context, model.id); } catch (Throwable ignore) {}
            } catch (Throwable e) { Log.w("Ku9Asr", "warmReadyCache failed", e); }
            break;
        case 1: {
            // Sync the application locales with the framework once, then mark the check as done.
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= 33) {
                ComponentName component = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                // State 1 is the enabled state. The sync below runs only while this component is
                // not yet enabled.
                if (context.getPackageManager().getComponentEnabledSetting(component) != 1) {
                    LocaleListHolder appLocales;
                    resolveLocales:
                    {
                        if (sdk >= 33) {
                            CompactSet delegates = androidx.appcompat.app.s_2.g;
                            CompactSetIterator delegateIterator = new CompactSetIterator(delegates);
                            while (true) {
                                Object localeManager;
                                if (delegateIterator.hasNext()) {
                                    androidx.appcompat.app.s_2 delegate =
                                            (androidx.appcompat.app.s_2) ((WeakReference) delegateIterator.next()).get();
                                    // Cleared weak references and delegates without a context are
                                    // skipped, and the search continues.
                                    if (delegate == null) continue;
                                    Context delegateContext = ((E_2) delegate).k;
                                    if (delegateContext == null) continue;
                                    localeManager = delegateContext.getSystemService("locale");
                                } else {
                                    localeManager = null;
                                }
                                // The first delegate context that provides a "locale" system
                                // service supplies the app locales. If the set is exhausted, the
                                // result is the empty holder.
                                if (localeManager != null) {
                                    LocaleList locales = androidx.appcompat.app.p_2.a(localeManager);
                                    appLocales = new LocaleListHolder(new LocaleListWrapper(locales));
                                    break resolveLocales;
                                }
                                break;
                            }
                            appLocales = LocaleListHolder.EMPTY;
                        } else {
                            appLocales = androidx.appcompat.app.s_2.c;
                            if (appLocales == null) {
                                appLocales = LocaleListHolder.EMPTY;
                            }
                        }
                    }
                    // Default locales from androidx.core.app.e.e are written only when no
                    // application locales are already set.
                    if (appLocales.list.isEmpty()) {
                        String defaultLocales = androidx.core.app.e.e(context);
                        Object localeManager = context.getSystemService("locale");
                        if (localeManager != null) {
                            androidx.appcompat.app.p_2.b(localeManager, androidx.appcompat.app.o_2.a(defaultLocales));
                        }
                    }
                    // Enabling the component with the don't-kill flag marks the sync as done, so
                    // the check above skips it on later runs.
                    context.getPackageManager().setComponentEnabledSetting(component, 1, 1);
                }
            }
            // Set even below API 33 or when the sync was already done.
            androidx.appcompat.app.s_2.f = true;
            break;
        }
        case 2:
            // With zero core threads and a zero keep-alive, the single worker thread exits as soon
            // as the queue is empty.
            ExecutorService executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
            executor.execute(new WarmupTask(context, 3));
            break;
        case 3:
            ProfileWriter.writeProfile(context, new ProfileExecutor(0), ProfileWriter.DEFAULT_CALLBACK, false);
            break;
        default:
            String terminalTitle = LoginActivity.datePattern;
            // A refresh failure is only printed, so the task always completes.
            try { EpgManager.getInstance(context).refresh(); } catch (Throwable e) { e.printStackTrace(); }
            break;
        }
    }
}
