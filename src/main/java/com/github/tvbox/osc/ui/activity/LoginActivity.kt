/*
 * Acts as the startup screen that leads into the live player. initPermissions asks for consent
 * once, then prepareFiles checks two runtime permissions, and after that the activity runs itself
 * as a Runnable on a worker thread. That worker picks a writable storage path, creates working
 * directories and files, initializes config and components, and posts true to AppState.loginState.
 * initViews resets loginState, observes it with LoginCallback and schedules a 30-second LoginTask.
 * Message 22 on the main-looper handler opens LivePlayActivity once and finishes. All literal
 * strings come from decode, which reads slices of one shared short table.
 */
package com.github.tvbox.osc.ui.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import base.BaseActivity
import com.github.tvbox.osc.R
import com.github.tvbox.osc.util.AppContext
import com.github.tvbox.osc.util.AppExecutors
import com.github.tvbox.osc.util.AppInitializer
import com.github.tvbox.osc.util.BackgroundLoader
import com.github.tvbox.osc.util.Components
import com.github.tvbox.osc.util.DialogTracker
import com.github.tvbox.osc.util.FullscreenHelper
import com.github.tvbox.osc.util.LibraryLoader
import com.github.tvbox.osc.util.LogHelper
import com.github.tvbox.osc.util.PermissionHelper
import com.github.tvbox.osc.util.PopupManager
import com.github.tvbox.osc.util.Prefs
import com.github.tvbox.osc.util.ScreenAdapter
import com.github.tvbox.osc.util.SettingsStore
import com.github.tvbox.osc.util.StoragePaths
import com.github.tvbox.osc.util.UiHelper
import config.AppConfig
import config.ScreenConfig
import app.live.ui.LoginDialog as CommonDialog
import app.live.ui.DisclaimerDialog as ConfirmDialog
import job.StartupJob
import app.callback.DialogCallback as LoginCallback
import startup.LoginTask
import state.AppState
import task.LoadTask
import work.InitWork
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Implements Handler.Callback so messages sent to its own handler land in handleMessage, and
 * Runnable so the background setup in run can be handed to AppExecutors.
 */
class LoginActivity : BaseActivity(), Handler.Callback, Runnable {
    /**
     * The handler is bound to the main looper, so handleMessage and every posted LoginTask run on
     * the UI thread even when posted from run on a worker.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper(), this)

    lateinit var titleView: TextView
    lateinit var progressBar: ProgressBar
    @JvmField
    var rootLayout: RelativeLayout? = null
    /**
     * Keeps the delayed LoginTask from initViews so handleMessage and onDestroy can cancel it by
     * identity.
     */
    @JvmField
    var listener: LoginTask? = null
    /**
     * Only read and written on the main thread, in handleMessage, so no locking is needed to keep
     * the transition single.
     */
    @JvmField
    var started = false

    override fun handleMessage(message: Message): Boolean {
        // Message 22 opens the live player once
        if (message.what == 22 && !isFinishing && !started) {
            // Set before anything else so a second message 22 that was already queued is ignored.
            started = true
            val task = listener
            // Cancels the 30-second fallback and any duplicate message 22 so neither fires after
            // finish.
            task?.let { handler.removeCallbacks(it) }
            handler.removeMessages(22)
            startActivity(Intent(this, LivePlayActivity::class.java))
            // An enter animation of 0 means no enter animation for LivePlayActivity.
            overridePendingTransition(0, 2130771980)
            finish()
        }
        // Returns true for every message, including ignored ones, so none is treated as unhandled.
        return true
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_login
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        // Re-runs screen scaling after rotation or a size change, because the activity handles the
        // change itself instead of being recreated.
        ScreenAdapter.apply(this)
    }

    override fun run() {
        val config = AppConfig.getInstance()
        AppConfig.stage = decode(stringTable(), 58, 6, 1730)
        // Locks the shared config so choosing storagePath and saving it happen as one step against
        // other code that synchronizes on the same instance.
        synchronized(config) {
            val savedPath = StoragePaths.savedPath()
            var savedUsable = false
            if (!TextUtils.isEmpty(savedPath)) {
                val file = File(savedPath)
                if (file.exists() && file.canWrite()) {
                    savedUsable = true
                }
            }
            // The saved path wins when it exists and is writable, then the fallback path, then
            // defaultPath; save runs on every branch.
            if (savedUsable) {
                config.storagePath = savedPath
            } else {
                val fallbackPath = StoragePaths.fallbackPath()
                var fallbackUsable = false
                if (!TextUtils.isEmpty(fallbackPath)) {
                    val file = File(fallbackPath)
                    if (file.exists() && file.canWrite()) {
                        fallbackUsable = true
                    }
                }
                config.storagePath = if (fallbackUsable) fallbackPath else StoragePaths.defaultPath()
            }
            config.save()
        }
        AppConfig.stage = decode(stringTable(), 64, 4, 584)
        val dirs = arrayOf(
            config.storagePath, StoragePaths.homeDir(), StoragePaths.cacheDir(), StoragePaths.filesDir(),
            StoragePaths.configDir(), StoragePaths.logDir(), StoragePaths.downloadDir(), StoragePaths.mediaDir(),
            StoragePaths.scriptDir(), StoragePaths.moduleDir(), StoragePaths.resourceDir(), StoragePaths.assetDir(),
            StoragePaths.imageDir(), StoragePaths.backupDir(), StoragePaths.archiveDir(), StoragePaths.tempDir(),
            StoragePaths.pluginDir(), StoragePaths.fontDir(), StoragePaths.libDir(), StoragePaths.dataDir(),
            StoragePaths.exportDir(), StoragePaths.importDir(), StoragePaths.shareDir(), StoragePaths.recordDir(),
            StoragePaths.thumbDir(), StoragePaths.workDir(), StoragePaths.sessionDir()
        )
        // Creates the working directories; a missing entry ends the list
        for (path in dirs) {
            // Because this is break rather than continue, a null cacheDir (index 2) means filesDir
            // and every later entry are skipped.
            if (path == null) break
            val dir = File(path)
            if (!dir.exists()) {
                if (!dir.isDirectory) {
                    // mkdirs also creates missing parents, and its result is not checked, so a
                    // failed creation is silent.
                    dir.mkdirs()
                }
            }
        }
        try {
            val file = File(StoragePaths.scriptDir(), decode(stringTable(), 68, 8, 1427))
            if (!file.exists() || file.isDirectory) {
                file.createNewFile()
            }
            val file1 = File(StoragePaths.imageDir(), decode(stringTable(), 76, 17, 3257))
            if (!file1.exists() || file1.isDirectory) {
                file1.createNewFile()
            }
            // Any Throwable from the library load is swallowed. An IOException from either
            // createNewFile skips the remaining file and the library load, but run still continues
            // after the outer catch.
            try {
                LibraryLoader.load()
            } catch (ignored: Throwable) {
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        AppConfig.stage = decode(stringTable(), 93, 4, 1671)
        config.prepare()
        AppConfig.stage = decode(stringTable(), 97, 4, 3240)
        AppInitializer.init(AppContext.get())
        // Posted to the main handler, so this LoginTask runs on the UI thread while config.start
        // continues here.
        handler.post(LoginTask(this, 0))
        AppConfig.stage = decode(stringTable(), 101, 4, 2057)
        config.start()
        AppInitializer.setup(AppInitializer.defaults())
        val appState = AppState.getInstance()
        val ready = true
        (appState.loginState as MutableLiveData<Boolean>).postValue(ready)
        PopupManager.prepare()
        val value = SettingsStore.primary(AppContext.get())
        val key = decode(stringTable(), 105, 4, 2177)
        // An empty stored value is applied directly as null under its key. A non-empty value is
        // loaded asynchronously by a LoadTask, and the second setting below follows the same rule.
        if (TextUtils.isEmpty(value)) {
            SettingsStore.apply(null, key)
        } else {
            AppExecutors.execute(LoadTask(0, applicationContext, value, key))
        }
        val value2 = SettingsStore.secondary(AppContext.get())
        val key2 = decode(stringTable(), 109, 4, 686)
        if (TextUtils.isEmpty(value2)) {
            SettingsStore.apply(null, key2)
        } else {
            AppExecutors.execute(LoadTask(0, applicationContext, value2, key2))
        }
        AppExecutors.submit(StartupJob(applicationContext, 4))
        AppExecutors.execute(InitWork(23))
    }

    override fun initPermissions() {
        // A non-root instance finishes at once, so a second launch does not stack another startup
        // screen over the existing task.
        if (!isTaskRoot) {
            finish()
            return
        }
        val defaultValue = false
        // The flag defaults to false. Until it is set, the consent dialog with LoginCallback is
        // shown and the permission step is not reached from here.
        if (!(Prefs.get(decode(stringTable(), 113, 7, 1500), defaultValue) as Boolean)) {
            DialogTracker.onShow()
            PopupManager.show(ConfirmDialog(this, LoginCallback(this)))
            return
        }
        initViews()
    }

    fun prepareFiles() {
        // Below API 23 permissions are granted at install, so setup starts immediately.
        if (Build.VERSION.SDK_INT >= 23) {
            val permissions = arrayOf(
                decode(stringTable(), 149, 40, 3211),
                decode(stringTable(), 189, 41, 3192)
            )
            for (permission in permissions) {
                // 0 is PERMISSION_GRANTED. The first missing permission requests both together and
                // returns, and setup then resumes from onRequestPermissionsResult.
                if (checkSelfPermission(permission) != 0) {
                    PermissionHelper.request(this, permissions)
                    return
                }
            }
        }
        AppExecutors.execute(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        val layout = rootLayout
        if (layout != null) {
            // Dropping the background releases the drawable set by BackgroundLoader along with the
            // view.
            layout.background = null
        }
        // Stops the fallback task and message 22 from reaching a destroyed activity.
        listener?.let { handler.removeCallbacks(it) }
        handler.removeMessages(22)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // -1 is PERMISSION_DENIED. One denial shows the dialog and setup does not start. An empty
        // grantResults array skips the loop and starts setup.
        for (result in grantResults) {
            if (result == -1) {
                val dialog = CommonDialog(this, 2131951783)
                dialog.setContentView(2131623980)
                dialog.setCancelable(true)
                val messageView = dialog.findViewById<View>(2131428471) as TextView
                (dialog.findViewById<View>(2131428113) as TextView).text = decode(stringTable(), 32, 14, 2471)
                val confirmView = dialog.findViewById<View>(2131428146) as TextView
                val cancelView = dialog.findViewById<View>(2131427610) as TextView
                messageView.text = decode(stringTable(), 46, 8, 3061)
                confirmView.text = decode(stringTable(), 54, 2, 868)
                cancelView.text = decode(stringTable(), 56, 2, 3262)
                // The dialog is set as the click listener for both buttons, and owner gives it a
                // reference back to this activity.
                dialog.loginActivity = this
                confirmView.setOnClickListener(dialog)
                cancelView.setOnClickListener(dialog)
                dialog.show()
                return
            }
        }
        AppExecutors.execute(this)
    }

    override fun onResume() {
        super.onResume()
        FullscreenHelper.apply(this, window.decorView, true)
    }

    fun initViews() {
        val appState = AppState.getInstance()
        // The current looper is compared with the main looper because setValue may only be called
        // on the main thread, while postValue is queued.
        appState.clear()
        val currentLooper = Looper.myLooper()
        val mainLooper = Looper.getMainLooper()
        val loginState = appState.loginState as MutableLiveData<Boolean>
        if (currentLooper == mainLooper) {
            loginState.setValue(false)
        } else {
            loginState.postValue(false)
        }
        AppConfig.stage = AppInitializer.stageName()
        Components.register(Components.defaultComponent())
        Components.register(Components.extraComponent())
        AppConfig.stage = decode(stringTable(), 120, 6, 3180)
        (AppState.getInstance().loginState as MutableLiveData<Boolean>).observe(this, LoginCallback(this))
        val task = LoginTask(this, 1)
        listener = task
        // Fallback if startup has not finished after 30 seconds
        handler.postDelayed(task, 30000L)
        ScreenConfig.level
        ScreenAdapter.apply(this)
        // Stored in the static datePattern as today's date formatted with the decoded pattern in
        // the default locale.
        datePattern = SimpleDateFormat(decode(stringTable(), 126, 14, 957), Locale.getDefault()).format(Date())
        rootLayout = findViewById<View>(2131428047) as RelativeLayout?
        titleView = findViewById<View>(2131428045) as TextView
        progressBar = findViewById<View>(2131428044) as ProgressBar
        try {
            // A failure to load the background is logged at level 2 with its message, and view
            // setup continues.
            BackgroundLoader.load(rootLayout)
        } catch (e: Throwable) {
            LogHelper.log(2, decode(stringTable(), 140, 9, 2474) + e.message)
        }
        UiHelper.setup(this)
    }

    companion object {

        /**
         * Every string in this class is a slice of this array, selected by offset and length and
         * XORed with its own key.
         */
        private val encodedData = shortArrayOf(
            2733, 2726, 2773, 2750, 2723, 2743, 2799, 2723, 2792, 2767, 2723, 2760, 2771,
            2805, 2744, 2803, 2802, 2773, 2750, 2723, 2743, 2799, 2723, 2792, 2767, 2723, 2760, 2771,
            2805, 2742, 2803, 2727, -32176, 22183, 23944, 22799, 21247, 28388, -24585, 17944, 18217,
            25284, 22431, 18136, 31887, -2394, 23389, 20653, 27830, -25179, 26661, -26009, 3029, 3028,
            31498, 22782, 24424, 24886, -26933, 25643, 23962, 22122, -29907, 22854, 20563, 23730, 29862,
            23837, 1469, 1533, 1532, 1534, 1526, 1527, 1530, 1522, 3278, 3292, 3291, 3279, 3280, 3292,
            3278, 3302, 3283, 3274, 3290, 3286, 3293, 3292, 3223, 3283, 3274, -29316, 21841, -26678,
            31209, 21052, 31104, -25115, 29638, -31758, 23519, 23070, -32671, 2285, 2286, 2278, 2286,
            715, 726, 711, 730, 28916, 26603, 22163, -29070, 22574, 20944, 25811, 30501, 21481, 22324,
            23748, 27439, -26052, 964, 964, 964, 964, 1008, 1008, 985, 985, 1013, 1013, 976, 976, 974,
            974, 23941, 23298, -30362, 28613, -32236, 30404, 20635, -31601, -2384, 3306, 3301, 3311,
            3321, 3300, 3298, 3311, 3237, 3323, 3310, 3321, 3302, 3298, 3320, 3320, 3298, 3300, 3301,
            3237, 3289, 3278, 3274, 3279, 3284, 3278, 3283, 3295, 3278, 3289, 3269, 3274, 3271, 3284,
            3288, 3295, 3268, 3289, 3274, 3276, 3278, 3097, 3094, 3100, 3082, 3095, 3089, 3100, 3158,
            3080, 3101, 3082, 3093, 3089, 3083, 3083, 3089, 3095, 3094, 3158, 3119, 3114, 3121, 3116,
            3133, 3111, 3133, 3104, 3116, 3133, 3114, 3126, 3129, 3124, 3111, 3115, 3116, 3127, 3114,
            3129, 3135, 3133
        )

        /**
         * Static and written in initViews, so its value persists across instances for the life of
         * the process.
         */
        @JvmField
        var datePattern: String? = null

        @JvmField
        val Pattern: Pattern = java.util.regex.Pattern.compile(decode(stringTable(), 0, 32, 2702))

        @JvmStatic
        fun isEmptyString(str: String?): Boolean {
            // Returns true when the setting stored under str is null or empty.
            return TextUtils.isEmpty(SettingsStore.read(AppContext.get(), str))
        }

        @JvmStatic
        fun stringTable(): ShortArray {
            return encodedData
        }

        // Decodes one entry of the encoded string table
        private fun decode(data: ShortArray, offset: Int, length: Int, key: Int): String {
            val chars = CharArray(length)
            for (i in 0 until length) {
                // Each short is widened to Int, XORed with key and narrowed to a Char. For
                // example, offset 46 with length 8 reads data[46] through data[53].
                chars[i] = (data[offset + i].toInt() xor key).toChar()
            }
            return String(chars)
        }
    }
}
