/*
 * Runs one debug execution for ScriptDebugDialog and reports progress and results through the
 * owner's appendLog and appendResult. Inline mode runs the editor text on its own: JS is wrapped
 * and run from memory, while PHP, Node, Python3 and PY code is first written to a fixed temp file
 * in that engine's directory. Path mode resolves the input into a tag and a script path, loads
 * code from the file when the editor is empty, writes in-memory sources back to disk for the
 * file-based engines, then dispatches by type. resetRunState runs in finally on every exit.
 */
package app.live.ui;

import android.text.TextUtils;

import app.runtime.AppPaths;
import app.runtime.ZalreVexRunner;
import app.runtime.NodeEngine;
import app.runtime.PhpEngine;
import app.runtime.PythonBridge;
import app.runtime.ScriptEngine;
import app.runtime.TypedWrapper;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/** 脚本调试运行逻辑。 */
public final class ScriptRunTask implements Runnable {
    public final ScriptDebugDialog owner;
    public final String input;
    public final String editor;
    public final String scriptType;
    public final boolean runInline;

    public ScriptRunTask(ScriptDebugDialog owner, String input, String editor, String scriptType, boolean runInline) {
        this.owner = owner; this.input = input; this.editor = editor;
        this.scriptType = scriptType; this.runInline = runInline;
    }

    @Override
    public final void run() {
        ScriptDebugDialog d = owner;
        // A missing runner ends the run before any type is examined, though resetRunState still
        // runs through the finally block.
        ZalreVexRunner engine = d.runner;
        String input = this.input;
        String editor = this.editor;
        String scriptType = this.scriptType;
        boolean runInline = this.runInline;
        try {
            if (engine == null) {
                d.appendLog("系统", "❌ 脚本引擎未初始化");
                return;
            }
            final boolean isJs = "js".equals(scriptType);
            final boolean isPy = "py".equals(scriptType);
            // python3 and py3 both select the same engine.
            final boolean isPython3 = "python3".equals(scriptType) || "py3".equals(scriptType);
            final boolean isPhp = "php".equals(scriptType);
            final boolean isNode = "node".equals(scriptType);
            // displayType only labels the log messages; which engine runs is decided by the is*
            // flags above.
            final String displayType = isNode ? "Node" : isPhp ? "PHP" : isPython3 ? "Python3" : isPy ? "PY" : "JS";
            // The flag is only read here, between steps: seen before start it skips execution, and
            // seen afterwards it only suppresses the final completion line; a running engine call
            // is not interrupted.
            final AtomicBoolean cancelled = d.cancelled;
            try {
                final String loadedCode;
                final String resultStr;

                // Inline mode ignores input entirely and always returns at the end of its branch,
                // so the path resolution below never runs for it.
                if (runInline) {
                    String code = editor;
                    if (TextUtils.isEmpty(code)) {
                        d.appendLog("系统", "❌ 代码或路径为空");
                        return;
                    }
                    d.appendLog("系统", "✅ 直接运行编辑区代码，共 " + ScriptDebugDialog.countLines(code) + " 行（无路径）");
                    if (cancelled.get()) { d.appendLog("系统", "⏹️ 已停止"); return; }
                    d.appendLog("系统", "🚀 开始执行" + displayType + "...");

                    if (isJs) {
                        // JS needs no file: the code is wrapped with a fixed logical path and run
                        // under the tag debug.
                        String scriptPath = "js://debug.js";
                        String wrappedScript = ScriptEngine.buildMainScript(code, scriptPath);
                        String result = ScriptEngine.instance.runScript(wrappedScript, "debug", true);
                        d.appendLog("系统", "✅ 方法执行完成");
                        d.appendResult(result, scriptType);
                        if (!cancelled.get()) d.appendLog("系统", "✅ 执行完成！");
                    } else if (isPhp) {
                        File dir = new File(AppPaths.phpDir);
                        if (!dir.exists()) {
                            if (!dir.mkdirs()) {
                                d.appendLog("系统", "❌ 无法创建 PHP 目录");
                                return;
                            }
                        }
                        // The temp file name is fixed, so each inline PHP run overwrites the file
                        // left by the previous one.
                        File tempFile = new File(dir, "_ku9_debug_inline.php");
                        boolean ok = ScriptDebugDialog.writeFileContent(tempFile.getAbsolutePath(), code);
                        if (!ok) {
                            d.appendLog("系统", "❌ 写入临时 PHP 失败");
                            return;
                        }
                        String scriptPath = tempFile.getAbsolutePath();
                        // The logical path carries the php scheme while the physical path points
                        // at the temp file; the Node, Python3 and PY branches follow the same
                        // pattern with their own schemes.
                        String logicalPath = "php://_ku9_debug_inline.php";
                        String result = PhpEngine.instance.runPhpScript(scriptPath, logicalPath);
                        d.appendLog("系统", "✅ 方法执行完成");
                        d.appendResult(result, scriptType);
                        if (!cancelled.get()) d.appendLog("系统", "✅ 执行完成！");
                    } else if (isNode) {
                        File dir = new File(AppPaths.nodeDir);
                        if (!dir.exists()) {
                            if (!dir.mkdirs()) {
                                d.appendLog("系统", "❌ 无法创建 Nodejs 目录");
                                return;
                            }
                        }
                        File tempFile = new File(dir, "_ku9_debug_inline.js");
                        boolean ok = ScriptDebugDialog.writeFileContent(tempFile.getAbsolutePath(), code);
                        if (!ok) {
                            d.appendLog("系统", "❌ 写入临时 Nodejs 失败");
                            return;
                        }
                        String scriptPath = tempFile.getAbsolutePath();
                        String logicalPath = "nodejs://_ku9_debug_inline.js";
                        String result = NodeEngine.instance.runScript(scriptPath, logicalPath, true);
                        d.appendLog("系统", "✅ 方法执行完成");
                        d.appendResult(result, scriptType);
                        if (!cancelled.get()) d.appendLog("系统", "✅ 执行完成！");
                    } else if (isPython3) {
                        File dir = new File(AppPaths.pyDir);
                        if (!dir.exists()) {
                            if (!dir.mkdirs()) {
                                d.appendLog("系统", "❌ 无法创建 PY 目录");
                                return;
                            }
                        }
                        // Python3 and PY inline runs share this temp file name in pyDir and differ
                        // only in the scheme of the logical path and in the engine called.
                        File tempFile = new File(dir, "_ku9_debug_inline.py");
                        boolean ok = ScriptDebugDialog.writeFileContent(tempFile.getAbsolutePath(), code);
                        if (!ok) {
                            d.appendLog("系统", "❌ 写入临时 Python3 失败");
                            return;
                        }
                        String scriptPath = tempFile.getAbsolutePath();
                        String logicalPath = "python3://_ku9_debug_inline.py";
                        String result = TypedWrapper.instance.runPythonScript(scriptPath, logicalPath);
                        d.appendLog("系统", "✅ 方法执行完成");
                        d.appendResult(result, scriptType);
                        if (!cancelled.get()) d.appendLog("系统", "✅ 执行完成！");
                    } else {
                        File dir = new File(AppPaths.pyDir);
                        if (!dir.exists()) {
                            if (!dir.mkdirs()) {
                                d.appendLog("系统", "❌ 无法创建 PY 目录");
                                return;
                            }
                        }
                        File tempFile = new File(dir, "_ku9_debug_inline.py");
                        boolean ok = ScriptDebugDialog.writeFileContent(tempFile.getAbsolutePath(), code);
                        if (!ok) {
                            d.appendLog("系统", "❌ 写入临时 PY 失败");
                            return;
                        }
                        String scriptPath = tempFile.getAbsolutePath();
                        String logicalPath = "py://_ku9_debug_inline.py";
                        String result = PythonBridge.instance.parse(scriptPath, logicalPath);
                        d.appendLog("系统", "✅ 方法执行完成");
                        d.appendResult(result, scriptType);
                        if (!cancelled.get()) d.appendLog("系统", "✅ 执行完成！");
                    }
                    return;
                }

                // resolveScriptPaths must return at least a tag and a path; null or a shorter
                // array ends the run.
                String[] paths = ZalreVexRunner.resolveScriptPaths(input);
                if (paths == null || paths.length < 2) {
                    d.appendLog("系统", "❌ 无法解析脚本路径");
                    return;
                }

                String tag = paths[0];
                String scriptPath = paths[1];
                // isInMemory decides two things below: whether code loaded from the path is shown
                // in the editor as an in-memory source, and whether the file-based engines need it
                // written back to disk first.
                boolean isInMemory = ScriptDebugDialog.isScriptSource(input, scriptPath);

                if (TextUtils.isEmpty(editor)) {
                    loadedCode = d.readFile(scriptPath);
                    if (loadedCode == null) {
                        d.appendLog("系统", "❌ 读取文件失败");
                        return;
                    }
                    final String codeToShow = loadedCode;
                    // The editor update is posted with runOnUiThread, which queues it when this
                    // code runs on a thread other than the UI thread.
                    d.activity.runOnUiThread(new ConfigTask(d, codeToShow, isInMemory, 1));
                    d.appendLog("系统", "✅ 已从路径加载，共 " + ScriptDebugDialog.countLines(loadedCode) + " 行");
                } else {
                    loadedCode = editor;
                    d.appendLog("系统", "✅ 使用编辑区代码，共 " + ScriptDebugDialog.countLines(loadedCode) + " 行");
                }

                // PHP, Node, Python3 and PY engines read scriptPath from disk rather than taking
                // the code, so an in-memory source must be written there before running; JS gets
                // loadedCode directly and skips this step.
                if ((isPy || isPhp || isNode || isPython3)) {
                    if (isInMemory) {
                        boolean saved = ScriptDebugDialog.writeFileContent(scriptPath, loadedCode);
                        if (!saved) {
                            d.appendLog("系统", "❌ " + displayType + " 写回失败，无法运行");
                            return;
                        }
                        d.appendLog("系统", "💾 已同步到本地后再执行 " + displayType);
                    }
                }

                if (cancelled.get()) { d.appendLog("系统", "⏹️ 已停止"); return; }
                d.appendLog("系统", "🚀 开始执行" + displayType + "...");

                if (isJs) {
                    // In path mode JS uses the raw input as its logical path and runs under the
                    // resolved tag, unlike the fixed values used in inline mode.
                    String wrappedScript = ScriptEngine.buildMainScript(loadedCode, input);
                    resultStr = ScriptEngine.instance.runScript(wrappedScript, tag, true);
                } else if (isPhp) {
                    resultStr = PhpEngine.instance.runPhpScript(scriptPath, input);
                } else if (isNode) {
                    resultStr = NodeEngine.instance.runScript(scriptPath, input, true);
                } else if (isPython3) {
                    // Only Python3 normalizes the input's scheme for its logical path; PHP, Node
                    // and PY receive the input unchanged.
                    String logicalPath = ScriptDebugDialog.normalizeScheme(input);
                    resultStr = TypedWrapper.instance.runPythonScript(scriptPath, logicalPath);
                } else {
                    resultStr = PythonBridge.instance.parse(scriptPath, input);
                }

                d.appendLog("系统", "✅ 方法执行完成");
                d.appendResult(resultStr, scriptType);
                // The result is appended even if cancelled turned true during execution; only the
                // completion line is suppressed.
                if (!cancelled.get()) d.appendLog("系统", "✅ 执行完成！");

            } catch (Exception e) {
                // Only Exception is caught and logged as an error line; the finally block resets
                // the run state in either case.
                d.appendLog("错误", "执行异常: " + e.getMessage());
            }
        } finally {
            d.resetRunState();
        }
    }
}
