/*
 * Builds the URL block lists used by the web view from a fixed set of ad and analytics hosts plus
 * one user-editable rules file, which may be a line-based txt file or a JSON object mapping
 * keywords to rule arrays. The file path is kept in Hawk, repaired and normalized by
 * readStoredPath and resolvePath, and falls back to a template file that writeDefaultFile creates
 * on demand. reloadRules parses the file into fresh local lists and then copies them into the
 * shared static lists. updateCurrentHost keeps the lowercase host of the page being loaded in a
 * separate static field.
 */
package app.runtime;

import android.net.Uri;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.log.X5WebViewManager;

/** 网页屏蔽规则：内置广告/统计域名，加上 txt 规则文件或 mytv JSON 规则文件。 */
public abstract class WebViewBlockRules {
    /**
     * Hawk key for the on/off switch read by isEnabled; initDefaults stores true only when the key
     * is absent, so a stored false survives restarts.
     */
    public static final String HAWK_REGEX_RULES = "\u7f51\u9875\u5c4f\u853d\u89c4\u5219";
    /**
     * Hawk key for a user-chosen rules file path; an empty value makes resolvePath fall back to
     * getDefaultRulesPath.
     */
    public static final String HAWK_RULES_PATH = "\u7f51\u9875\u5c4f\u853d\u89c4\u5219\u8def\u5f84";

    public static final String DEFAULT_RULES_FILE = "webview_block.txt";

    /**
     * Copied in lowercase into plainRules at the start of every reload, so these entries apply
     * whether the file is txt, JSON, missing or unreadable.
     */
    public static final String[] builtInBlockedHosts = {
            "google-analytics.com", "googletagmanager.com", "googlesyndication.com",
            "doubleclick.net", "facebook.net/signals", "connect.facebook.net",
            "hm.baidu.com", "cnzz.com", "umeng.com", "scorecardresearch.com",
            "hotjar.com", "fonts.googleapis.com", "fonts.gstatic.com"
    };

    /**
     * Holds lowercase substrings, while regexRules holds compiled Patterns from "re:" lines and
     * jsonRules holds KeywordFilter objects; reloadRules replaces all three together, adding the new
     * entries before removing the old, so a reader never finds them empty.
     */
    public static final CopyOnWriteArrayList plainRules = new CopyOnWriteArrayList();
    public static final CopyOnWriteArrayList regexRules = new CopyOnWriteArrayList();
    public static final CopyOnWriteArrayList jsonRules = new CopyOnWriteArrayList();
    /**
     * True only when the last reload produced at least one KeywordFilter; txt parsing is skipped
     * in that case.
     */
    public static volatile boolean useJsonRules = false;
    /**
     * activePath and lastLoadTime drive the 5-second throttle in reloadRules; setRulesPath zeroes
     * lastLoadTime.
     */
    public static volatile String activePath = "";
    public static volatile long lastLoadTime = 0L;
    public static volatile String currentHost = "";

    /**
     * Returns "" when AppPaths.webviewJsDir is empty or reading it throws, and callers treat "" as
     * "no default file".
     */
    public static String getDefaultRulesPath() {
        try {
            String dir = AppPaths.webviewJsDir;
            if (!TextUtils.isEmpty(dir)) return new File(dir, DEFAULT_RULES_FILE).getAbsolutePath();
        } catch (Throwable ignored) {
        }
        return "";
    }

    public static void initDefaults() {
        if (!Hawk.contains(HAWK_REGEX_RULES)) {
            Hawk.put(HAWK_REGEX_RULES, true);
        }
        // Runs even when the switch is off, so the template exists before the user turns blocking
        // on.
        writeDefaultFile();
    }

    /** 默认 TXT 不存在或为空时写出带说明的模板，便于用户编辑。 */
    public static void writeDefaultFile() {
        String path = getDefaultRulesPath();
        if (TextUtils.isEmpty(path)) return;
        java.io.File f = new java.io.File(path);
        // 已有用户编辑内容不覆盖
        try {
            java.io.File parent = f.getParentFile();
            // Creates missing parent directories before the existence checks, so the template can
            // be written on a first run.
            if (parent != null && !parent.exists()) parent.mkdirs();
            // Any non-empty file is left untouched, so the template is only written when the file
            // is missing or has zero length.
            if (f.exists() && f.isFile() && f.length() > 0) return;
            if (f.exists() && f.isDirectory()) return;
            // Uses truncate mode and UTF-8, matching the UTF-8 reader in reloadRules.
            java.io.OutputStreamWriter w = new java.io.OutputStreamWriter(
                    new java.io.FileOutputStream(f, false), java.nio.charset.StandardCharsets.UTF_8);
            try {
                w.write("# 网页屏蔽规则（每行一条，改完下次加载网页生效）\n");
                w.write("# # 开头为注释\n");
                w.write("# 普通行：URL 子串匹配（忽略大小写）\n");
                w.write("# re: 前缀：正则匹配整段 URL\n");
                w.write("# 也可在「规则路径」直接选用 mytv 的 webview_loading_blacklist.json\n");
                w.write("# 内置广告/统计域名始终生效；下面可追加自定义\n");
                w.write("#\n");
                w.write("# 示例：\n");
                w.write("# ads.example.com\n");
                w.write("# re:https?://[^/]*tracker\\.\n");
            } finally {
                w.close();
            }
        } catch (Throwable ignored) {
        }
    }

    /** 重新加载规则；非强制时，路径未变且距上次加载不足 5s 则跳过。 */
    public static synchronized void reloadRules(boolean force) {
        // When disabled, the three lists keep whatever the previous load put in them.
        if (!isEnabled()) return;
        String path = resolvePath();
        long now = System.currentTimeMillis();
        // Example: if the last load ran at 10000 and this call runs at 13000 with the same path,
        // it returns early; at 15000, after a path change, or with force it reloads.
        if (!force && now - lastLoadTime < 5000 && TextUtils.equals(path, activePath)) return;
        lastLoadTime = now;
        // A null path is stored as "", so the TextUtils.equals comparison above stays stable.
        activePath = path == null ? "" : path;
        ArrayList nextPlain = new ArrayList();
        ArrayList nextRegex = new ArrayList();
        ArrayList nextJson = new ArrayList();
        boolean jsonLoaded = false;
        for (String h : builtInBlockedHosts) nextPlain.add(h.toLowerCase(Locale.US));
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            if (f.isFile()) {
                // mytv 格式：后缀 .json，或前 256 个字符中首个非空白字符为 {
                boolean isJson = false;
                String name = f.getName() == null ? "" : f.getName().toLowerCase(Locale.US);
                if (name.endsWith(".json")) {
                    isJson = true;
                } else {
                    try {
                        java.io.FileInputStream in = new java.io.FileInputStream(f);
                        try {
                            int ch;
                            int n = 0;
                            // The n++ bound reads at most 256 bytes, so a file that is all
                            // whitespace for that long is treated as txt.
                            while (n++ < 256 && (ch = in.read()) >= 0) {
                                if (!Character.isWhitespace(ch)) {
                                    isJson = ch == '{';
                                    break;
                                }
                            }
                        } finally {
                            in.close();
                        }
                    } catch (Throwable ignored) {
                        isJson = false;
                    }
                }
                if (isJson) {
                    try {
                        String jsonText = readFileText(f);
                        if (!TextUtils.isEmpty(jsonText)) {
                            org.json.JSONObject root = new org.json.JSONObject(jsonText);
                            java.util.Iterator<String> keys = root.keys();
                            // LinkedHashMap keeps the JSON key order in the resulting jsonRules
                            // list.
                            java.util.LinkedHashMap byKw = new java.util.LinkedHashMap();
                            while (keys.hasNext()) {
                                String keyword = keys.next();
                                if (TextUtils.isEmpty(keyword)) continue;
                                org.json.JSONArray arr = root.optJSONArray(keyword);
                                if (arr == null) continue;
                                // Lookup uses the lowercased keyword, so keys that differ only in
                                // case share one filter when kf.keyword is stored in that form.
                                KeywordFilter kf = (KeywordFilter) byKw.get(keyword.toLowerCase(Locale.US));
                                if (kf == null) {
                                    kf = new KeywordFilter(keyword);
                                    byKw.put(kf.keyword, kf);
                                }
                                for (int i = 0; i < arr.length(); i++) {
                                    String rule = arr.optString(i, "").trim();
                                    if (rule.isEmpty()) continue;
                                    // Example: {"video": ["ads", "*track*"]} puts "ads" into
                                    // includeList and the pattern for "*track*" into excludeList;
                                    // a pattern that fails to compile is dropped.
                                    if (rule.indexOf('*') >= 0 || rule.indexOf('?') >= 0) {
                                        try {
                                            kf.excludeList.add(wildcardToPattern(rule));
                                        } catch (Throwable ignored) {
                                        }
                                    } else {
                                        kf.includeList.add(rule.toLowerCase(Locale.US));
                                    }
                                }
                            }
                            nextJson.addAll(byKw.values());
                            // An empty object or one with no array values leaves jsonLoaded false,
                            // so the same file is then read again as txt.
                            jsonLoaded = !nextJson.isEmpty();
                        }
                    } catch (Throwable ignored) {
                    }
                }
                // txt 规则；JSON 未加载成功时也按 txt 读取
                if (!jsonLoaded) {
                    try {
                        BufferedReader br = new BufferedReader(new InputStreamReader(
                                new FileInputStream(f), StandardCharsets.UTF_8));
                        try {
                            String line;
                            while ((line = br.readLine()) != null) {
                                String t = line.trim();
                                if (t.isEmpty() || t.startsWith("#")) continue;
                                // The prefix test ignores case, so "RE:" and "Re:" work. Example:
                                // "re: ^https?://ads\." compiles "^https?://ads\."
                                // case-insensitively, and a bad regex is skipped.
                                if (t.regionMatches(true, 0, "re:", 0, 3)) {
                                    String re = t.substring(3).trim();
                                    if (!re.isEmpty()) {
                                        try {
                                            nextRegex.add(Pattern.compile(re, Pattern.CASE_INSENSITIVE));
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                } else {
                                    // Every other non-comment line becomes a lowercase substring
                                    // rule, which the template describes as case-insensitive
                                    // matching.
                                    nextPlain.add(t.toLowerCase(Locale.US));
                                }
                            }
                        } finally {
                            br.close();
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        // Lists are built locally first, so a parse failure partway through never leaves the
        // shared lists half-filled from this file.
        int oldPlain = plainRules.size();
        int oldRegex = regexRules.size();
        int oldJson = jsonRules.size();
        plainRules.addAll(nextPlain);
        regexRules.addAll(nextRegex);
        jsonRules.addAll(nextJson);
        useJsonRules = jsonLoaded;
        plainRules.subList(0, oldPlain).clear();
        regexRules.subList(0, oldRegex).clear();
        jsonRules.subList(0, oldJson).clear();
    }

    /** 读存储的规则路径（修复编码、写回） */
    public static String readStoredPath() {
        // A repaired path is written back once, so later reads skip the repair.
        String raw = Hawk.get(HAWK_RULES_PATH, "");
        String fixed = repairPathEncoding(raw);
        if (!TextUtils.isEmpty(raw) && !TextUtils.equals(raw, fixed)) {
            Hawk.put(HAWK_RULES_PATH, fixed);
            return fixed;
        }
        return raw == null ? "" : raw;
    }

    public static String resolvePath() {
        String p = readStoredPath();
        if (!TextUtils.isEmpty(p)) {
            try {
                // Falls back to the stored text unchanged if normalizePath throws.
                return X5WebViewManager.normalizePath(p);
            } catch (Throwable ignored) {
                return p;
            }
        }
        return getDefaultRulesPath();
    }

    /** 支持 * ? 通配；忽略大小写 */
    public static Pattern wildcardToPattern(String wildcard) {
        // Example: "ads*.example?.com" becomes "ads.*\.example.\.com", compiled
        // case-insensitively.
        StringBuilder re = new StringBuilder(wildcard.length() * 2);
        for (int i = 0; i < wildcard.length(); i++) {
            char c = wildcard.charAt(i);
            if (c == '*') re.append(".*");
            else if (c == '?') re.append('.');
            else if ("\\.[]{}()+-^$|".indexOf(c) >= 0) re.append('\\').append(c);
            else re.append(c);
        }
        return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE);
    }

    public static boolean isEnabled() {
        // Defaults to true when the key has never been stored.
        return Hawk.get(HAWK_REGEX_RULES, true);
    }

    /** 当前规则来源的说明文本 */
    public static String describeRules() {
        // The template is ensured first, so the default file named in the message exists.
        writeDefaultFile();
        String def = getDefaultRulesPath();
        String path = resolvePath();
        if (TextUtils.isEmpty(path) && TextUtils.isEmpty(def)) {
            return "尚未确定存储目录（webviewJscode）";
        }
        // The throttle may skip this reload, so useJsonRules can describe a load from up to 5
        // seconds earlier.
        reloadRules(false);
        String fmt = useJsonRules ? "mytv JSON" : "txt";
        // Reads the raw Hawk value, not the resolved path, to tell the default file from a custom
        // one.
        String stored = Hawk.get(HAWK_RULES_PATH, "");
        if (TextUtils.isEmpty(stored)) {
            return "当前用默认文件（" + fmt + "）："
                    + (TextUtils.isEmpty(def) ? path : def)
                    + "；内置广告域始终生效，可编辑此文件或选取自定义";
        }
        return "当前用自定义（" + fmt + "）：" + path
                + "；「恢复默认」回到 " + (TextUtils.isEmpty(def) ? DEFAULT_RULES_FILE : def);
    }

    public static String readFileText(File f) throws java.io.IOException {
        // Initial capacity is capped at 500 KB worth of chars, so a huge file does not trigger one
        // huge allocation up front.
        StringBuilder sb = new StringBuilder((int) Math.min(f.length(), 500 * 1024));
        BufferedReader br = new BufferedReader(new InputStreamReader(
                new FileInputStream(f), StandardCharsets.UTF_8));
        try {
            char[] buf = new char[8192];
            int n;
            while ((n = br.read(buf)) >= 0) {
                sb.append(buf, 0, n);
                // Reading stops once more than 1,000,000 chars have been collected, so larger
                // files are parsed truncated.
                if (sb.length() > 1_000_000) break;
            }
        } finally {
            br.close();
        }
        return sb.toString();
    }

    /** 路径中的 U+FFFD 乱码段用存储目录末尾的非 ASCII 部分替换 */
    public static String repairPathEncoding(String path) {
        // Null becomes "", and paths without U+FFFD are returned unchanged.
        if (TextUtils.isEmpty(path)) return path == null ? "" : path;
        char rep = '\uFFFD';
        if (path.indexOf(rep) < 0) return path;
        String good = AppPaths.rootDir;
        if (TextUtils.isEmpty(good)) return path;
        // Strips the trailing ASCII run from storageDir and keeps its last segment. Example: "/a/é/"
        // gives tail "é", and each run of U+FFFD in path is replaced by that tail.
        String tail = good.replaceAll("[\\p{ASCII}]+$", "");
        tail = tail.substring(tail.lastIndexOf('/') + 1);
        if (TextUtils.isEmpty(tail)) return path;
        return path.replaceAll("\uFFFD+", Matcher.quoteReplacement(tail));
    }

    /** 保存规则路径并立即重新加载 */
    public static void setRulesPath(String absolutePath) {
        // Stores the trimmed, repaired path; null or blank clears the custom path, which falls
        // back to the default file.
        Hawk.put(HAWK_RULES_PATH, repairPathEncoding(absolutePath == null ? "" : absolutePath.trim()));
        // Zeroing lastLoadTime, together with force, makes the reload below always reparse.
        lastLoadTime = 0;
        reloadRules(true);
    }

    /**
     * 记录 URL 的 host（小写）。
     */
    public static void updateCurrentHost(String url) {
        // An empty URL clears the host instead of keeping the previous page's value.
        if (TextUtils.isEmpty(url)) {
            currentHost = "";
            return;
        }
        String host = "";
        try {
            Uri u = Uri.parse(url.trim());
            host = u.getHost();
        } catch (Throwable ignored) {
        }
        if (TextUtils.isEmpty(host)) {
            // 兜底：手动截取 scheme 之后、路径和端口之前的部分
            String s = url.toLowerCase(Locale.US);
            int i = s.indexOf("://");
            if (i >= 0) s = s.substring(i + 3);
            int slash = s.indexOf('/');
            if (slash >= 0) s = s.substring(0, slash);
            int colon = s.indexOf(':');
            if (colon >= 0) s = s.substring(0, colon);
            host = s.trim();
        }
        // Always stored lowercase, matching the lowercase rule lists.
        currentHost = host == null ? "" : host.toLowerCase(Locale.US);
    }
}
