/*
 * Runs live-source scripts, choosing a runtime from the request URL: PHP, NODE, PYTHON3 and PY go
 * to their own engines, anything else runs as JavaScript through ScriptEngine. The constructor
 * initializes the five engines with the application context, and the other methods reach them
 * through each engine's static instance field. The static entry points locate the script from the
 * URL, while the instance run methods use the scriptPath field. Failures come back as null or as a
 * message string.
 */
package app.runtime;

import app.live.ui.ConcatUtils;
import app.live.ui.ScriptGlobals;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.activity.result.ResultUtils;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import app.text.PathBuilder;

import java.io.File;
import java.util.HashMap;

public final class ZalreVexRunner
{
    public static final HashMap scriptCache = new HashMap();
    public final LivePlayActivity activity;
    /**
     * Read by the instance run methods as the script location.
     */
    public String scriptPath;
    /**
     * Stays -1 until a source is chosen; isSourceValid compares it with the activity's source
     * count.
     */
    public int sourceIndex;
    public String scriptName;

    public ZalreVexRunner(LivePlayActivity livePlayActivity)
    {
        sourceIndex = -1;
        activity = livePlayActivity;
        Context applicationcontext = activity.getApplicationContext();
        ScriptEngine.initialize(applicationcontext);
        PythonBridge.init(applicationcontext);
        PhpEngine.initialize(applicationcontext);
        NodeEngine.initialize(applicationcontext);
        TypedWrapper.initialize(applicationcontext);
    }

    /**
     * Runs the script behind an address item with its request URL and returns the output, or null.
     * For JavaScript the script text is fetched with the item's headers and wrapped by
     * buildMainScript before it runs under the resolved name.
     */
    public static String fetchScriptData(AddressItem addressitem, String dataType)
    {
        String result = null;
        try
        {
            String requestUrl = addressitem.getRequestUrl();
            String paths[] = resolveScriptPaths(requestUrl);
            if(paths == null)
                return null;
            String name = paths[0];
            String path = paths[1];
            String runtimeType = PhpRuntimeUtils.getRuntimeType(requestUrl);
            boolean isPhp = "PHP".equals(runtimeType);
            result = null;
            if(isPhp)
            {
                result = PhpEngine.instance.runPhpScript(path, requestUrl);
                return result;
            }
            if("NODE".equals(runtimeType))
                return NodeEngine.instance.runScript(path, requestUrl, false);
            if("PYTHON3".equals(runtimeType))
                return TypedWrapper.instance.runPythonScript(path, requestUrl);
            if("PY".equals(runtimeType))
                return PythonBridge.instance.parse(path, requestUrl);
            String content = PhpRuntimeUtils.fetchCachedUrl(path, addressitem.getHeaders());
            result = ScriptEngine.instance.runScript(ScriptEngine.buildMainScript(content, requestUrl), name, false);
        }
        catch(Exception exception)
        {
            String liveUrlName;
            String runtimeType;
            String requestUrl;
            if(addressitem != null)
                liveUrlName = addressitem.getLiveUrlName();
            else
                liveUrlName = null;
            if(addressitem != null)
                requestUrl = addressitem.getRequestUrl();
            else
                requestUrl = null;
            runtimeType = PhpRuntimeUtils.getRuntimeType(requestUrl);
            // The error message is labelled with the item's name, or with the runtime type when
            // the name is empty.
            if(TextUtils.isEmpty(liveUrlName))
                liveUrlName = runtimeType;
            // EPG failures are only written to the log, while failures for other data types are
            // shown to the user; either way null is returned.
            if("EPG".equals(dataType))
                Log.w("JsScriptPlay", PathBuilder.concat(liveUrlName, " 脚本获取EPG失败: ")
                    .append(exception.getMessage())
                    .toString());
            else
                ResultUtils.appendMessageAndShow(exception, (new StringBuilder()).append(liveUrlName)
                    .append(" 脚本获取").append(dataType).append("数据失败 "), 1);
        }
        return result;
    }

    /**
     * Takes the text after the first runtime marker and cuts it at the first dot:
     * '.../ku9/js/foo.bar.js' gives 'foo'. The URL must contain a marker, otherwise parts[1]
     * throws ArrayIndexOutOfBoundsException.
     */
    public static String extractScriptName(String url)
    {
        String parts[] = url.split("/ku9/js/|ku9/py/|ku9/php/|ku9/nodejs/|ku9/node/|ku9/python3/");
        int dotIndex = parts[1].indexOf(".");
        String name = parts[1];
        if(dotIndex != -1)
        {
            int end = parts[1].indexOf(".");
            name = parts[1].substring(0, end);
        }
        return name;
    }

    public static String[] resolveScriptPaths(String url)
    {
        if(PhpRuntimeUtils.isRuntimeUrl2(url))
        {
            // For runtime URLs the resolved download supplies the pair, with its type in the name
            // slot; without an output path the user gets a toast naming the script and null comes
            // back.
            DownloadOptions options = PhpRuntimeUtils.resolveDownload(url);
            if(options != null && !TextUtils.isEmpty(options.output))
                return (new String[] {
                    options.type, options.output
                });
            String baseName = PhpRuntimeUtils.getBaseName(url);
            if(baseName == null)
                baseName = "";
            ToastUtils.show(1, baseName + "脚本不存在");
            return null;
        }
        // Otherwise the name is the last path segment without its last extension, so
        // '.../a/b.min.js' gives 'b.min'; a path with no '/' keeps the name 'test'.
        String path = PhpRuntimeUtils.stripQuery(url);
        String name = "test";
        if(path.lastIndexOf("/") != -1)
        {
            int slashIndex = path.lastIndexOf("/");
            name = path.substring(slashIndex + 1);
            if(name.lastIndexOf(".") != -1)
            {
                int dotIndex = name.lastIndexOf(".");
                name = name.substring(0, dotIndex);
            }
        }
        return (new String[] {
            name, path
        });
    }

    /**
     * True only when sourceIndex lies in 0 to sourceCount - 1 of the activity; the run methods
     * below show errors only when this is false.
     */
    public final boolean isSourceValid()
    {
        return sourceIndex >= 0 && activity != null && sourceIndex < activity.sourceCount;
    }

    public final String runNodeScript(String url)
    {
        try
        {
            String result = NodeEngine.instance.runScript(scriptPath, url, false);
            return result;
        }
        catch(Exception exception)
        {
            if(!isSourceValid())
                ResultUtils.appendMessageAndShow(exception, new StringBuilder("Node脚本文件运行出错: "), 1);
        }
        return null;
    }

    public final String runPhpScript(String url)
    {
        try
        {
            String result = PhpEngine.instance.runPhpScript(scriptPath, url);
            return result;
        }
        catch(Exception exception)
        {
            if(!isSourceValid())
                ResultUtils.appendMessageAndShow(exception, new StringBuilder("PHP脚本文件运行出错: "), 1);
        }
        return null;
    }

    public final String runPython3Script(String url)
    {
        try
        {
            String result = TypedWrapper.instance.runPythonScript(scriptPath, url);
            return result;
        }
        catch(Exception exception)
        {
            if(!isSourceValid())
                ResultUtils.appendMessageAndShow(exception, new StringBuilder("Python3脚本文件运行出错: "), 1);
        }
        return null;
    }

    /**
     * Fetches the text at scriptPath and runs it under the JsName constant rather than scriptName;
     * empty text gives null and, like errors, a message only when isSourceValid is false.
     */
    public final String runJsScript(String url)
    {
        try
        {
            String content = PhpRuntimeUtils.fetchCachedUrl(scriptPath, null);
            if(!TextUtils.isEmpty(content))
            {
                String mainScript = ScriptEngine.buildMainScript(content, url);
                String jsName = ScriptGlobals.getConstant("JsName");
                String result = ScriptEngine.instance.runScript(mainScript, jsName, false);
                return result;
            } else
            {
                if(!isSourceValid())
                    ToastUtils.show(1, "JS脚本内容为空");
            }
        } catch(Exception exception)
        {
            if(!isSourceValid())
                ResultUtils.appendMessageAndShow(exception, new StringBuilder("JS脚本文件运行出错: "), 1);
        }
        return null;
    }

    public static String runScript(String url)
    {
        return executeScript(url, null);
    }

    /**
     * Runs a script given by URL or by source text and returns its output, or a message string
     * when remote debugging is off, the script file is missing or an exception occurs.
     */
    public static String executeScript(String url, String source)
    {
        String result;
        try
        {
            // PYTHON3 URLs without source text run on TypedWrapper only when remote debugging is
            // on; the script comes from the resolved download output, falling back to <name>.py in
            // the script directory.
            if(source == null && !TextUtils.isEmpty(url) && "PYTHON3".equals(PhpRuntimeUtils.getRuntimeType(url)))
            {
                if(!TvManyInfoView.getInstance().isRemoteDebugEnabled())
                    return "远程调试未开启";
                DownloadOptions options = PhpRuntimeUtils.resolveDownload(url);
                String scriptPath = "";
                if(options != null && !TextUtils.isEmpty(options.output))
                    scriptPath = options.output;
                if(!TextUtils.isEmpty(scriptPath))
                    return TypedWrapper.instance.runPythonScript(scriptPath, url);
                String scriptName = extractScriptName(url);
                File file = new File(AppPaths.scriptDir, (new StringBuilder())
                    .append(scriptName).append(".py").toString());
                if(file.isFile())
                    return TypedWrapper.instance.runPythonScript(file.getAbsolutePath(), url);
                result = "未找到该 python3 文件";
            } else
            if(source != null || TextUtils.isEmpty(url) || !url.contains("ku9/py/") && !"PY".equals(PhpRuntimeUtils.getRuntimeType(url)))
                return PhpRuntimeUtils.runScript(url, source);
            else
            {
                // Reached for source-free URLs that contain 'ku9/py/' or have type PY; other URLs,
                // empty URLs and source text go to PhpRuntimeUtils.runScript. The lookup matches
                // the PYTHON3 branch but runs through PythonBridge.
                if(!TvManyInfoView.getInstance().isRemoteDebugEnabled())
                    return "远程调试未开启";
                DownloadOptions options = PhpRuntimeUtils.resolveDownload(url);
                String scriptPath = "";
                if(options != null && !TextUtils.isEmpty(options.output))
                    scriptPath = options.output;
                if(!TextUtils.isEmpty(scriptPath))
                    return PythonBridge.instance.parse(scriptPath, url);
                String scriptName = extractScriptName(url);
                File file = new File(AppPaths.scriptDir, (new StringBuilder())
                    .append(scriptName).append(".py").toString());
                if(file.isFile())
                    return PythonBridge.instance.parse(file.getAbsolutePath(), url);
                result = "未找到该 py 文件";
            }
        } catch(Exception exception)
        {
            // Exceptions, including one from extractScriptName, come back as a message with the
            // exception text appended instead of being thrown.
            return ConcatUtils.appendExceptionMessage(exception, (new StringBuilder()).append("\u811A\u672C\u6587\u4EF6\u8FD0\u884C\u51FA\u9519:\n"));
        }
        return result;
    }
}
