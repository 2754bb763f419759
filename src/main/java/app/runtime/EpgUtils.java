/*
 * Loads live-channel lists and program-guide (EPG) data for an AddressItem, either through a
 * script runtime or by plain HTTP. downloadEpgToCache resolves a list body, falls back to the last
 * on-disk copy when the fetch gives nothing usable, and rewrites that copy. JSON channel groups
 * become AddressItem lists through addGroupChannels and addChannelItem, and fetchEpgUrls fans EPG
 * urls out through runParallel. updateEpg builds the guide url, checks the body against the
 * detected format, normalises gzip or Base64 payloads and streams them to the DateFormats parser.
 * A per-thread silent flag, set before a fetch and cleared in finally, decides between toasts and
 * log lines.
 */
package app.runtime;

import app.epg.ItemUrlConsumer;
import app.live.ui.LiveAddressDialog;
import app.live.ui.SwitchTask;
import app.log.LiveOpLogger;
import app.net.HttpClient;
import app.text.PinyinConverter;
import app.text.PathBuilder;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.TimeZone;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class EpgUtils {
	
	public static final HashMap cache = new HashMap();
	
	/**
	 * Per-thread flag holding either Boolean.TRUE or nothing, so one thread's silent download does
	 * not mute failures reported on other threads.
	 */
	public static final ThreadLocal silentMode = new ThreadLocal();
	
	public static ArrayList entries = new ArrayList();
	
	/**
	 * Compares the first two bytes with the gzip magic 0x1f 0x8b. The 0xff mask is needed because
	 * Java bytes are signed, so the second header byte reads as -117 until it is widened to 139.
	 * Null arrays and arrays shorter than two bytes give false.
	 */
	public static boolean isGzipData(byte[] data) {
		// Checks the Gzip header magic numbers
        return data != null && data.length >= 2 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b;
	}
	
	public static boolean isSilentMode() {
		return Boolean.TRUE.equals(silentMode.get());
	}
	
	/**
	 * Runs callback once per url. An empty list does nothing, a single url runs on the calling
	 * thread, and larger lists go to a pool of at most six threads, so 10 urls get 6 threads and a
	 * latch counting 10. The callback may therefore run concurrently and must guard shared output,
	 * as addChannelItem does with its list lock.
	 */
	public static void runParallel(ArrayList urls, Consumer callback) {
		if (urls.isEmpty()) return;
		
		if (urls.size() == 1) {
			callback.accept(urls.get(0));
			return;
		}
		
		int threadCount = Math.min(6, urls.size());
		
		// Setup synchronization latch and executor service
		CountDownLatch latch = new CountDownLatch(urls.size());
		ExecutorService executor = Executors.newFixedThreadPool(threadCount);
		
		// The wait ends when the latch reaches zero or after 120 seconds, whichever comes first.
		// On timeout the method still returns, and shutdownNow in finally interrupts the tasks
		// that are still running.
		try {
			// Queue all tasks
			for (String url : (ArrayList<String>) urls) {
				executor.execute(new SwitchTask(6, callback, latch, url));
			}
			
			// Wait up to 120 seconds for all tasks to finish
			latch.await(120L, java.util.concurrent.TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			// Propagate interrupt status
			Thread.currentThread().interrupt();
		} finally {
			// Interrupt remaining tasks and clean up executor
			executor.shutdownNow();
		}
	}
	
	/**
	 * Builds one AddressItem from a channel JSON object and appends it under a lock, since
	 * runParallel callbacks may add to the same list from several threads. The url comes from
	 * "url", or when that is empty and a non-empty "urls" array exists, from that array's first
	 * element. Entries without any url are dropped, and a JSONException skips only
	 * this entry.
	 */
	public static void addChannelItem(JSONObject itemObj, String parentGroup, ArrayList outList) {
		try {
			// Extract url and name metadata
			String url = itemObj.optString("url", null);
			String name = itemObj.optString("name", null);
			
			// Fallback for nested source urls array
			if (TextUtils.isEmpty(url) && itemObj.has("urls")) {
				JSONArray urlsArray = itemObj.getJSONArray("urls");
				if (urlsArray.length() > 0) {
					Object urlObj = urlsArray.get(0);
					url = (urlObj instanceof String) ? (String) urlObj : urlObj.toString();
					name = itemObj.optString("name", parentGroup);
				}
			}
			
			if (TextUtils.isEmpty(url)) return;
			
			// Default name fallback
			if (TextUtils.isEmpty(name)) {
				// With both name and group empty, the label becomes 频道; otherwise the group stands
				// in for the missing name.
				name = TextUtils.isEmpty(parentGroup) ? "频道" : parentGroup;
			}
			
			// Prepend group to name if required
			if (!TextUtils.isEmpty(parentGroup) && !name.startsWith(parentGroup)) {
				// Group "CCTV" with name "1" gives "CCTV·1", while name "CCTV1" is kept as it is
				// because it already starts with the group.
				name = parentGroup + "·" + name;
			}
			
			AddressItem channelItem = new AddressItem();
			channelItem.setLiveUrl(url);
			channelItem.setRequestUrl(url);
			channelItem.setLiveUrlName(name);
			channelItem.setSelected(false);
			// The id is an MD5 of name, underscore and url, so the same pair always maps to the
			// same id, and a duplicate entry gets an id equal to the first one.
			channelItem.setItemId(PhpRuntimeUtils.hashString(name + "_" + url, "MD5"));
			
			// Add thread-safe to output list
			synchronized (outList) {
				outList.add(channelItem);
			}
		} catch (org.json.JSONException ignored) {
			// Ignore malformed individual channel entries
		}
	}
	
	/**
	 * Accepts either groups holding a channels array, whose label comes from "group", then "name",
	 * then empty, or bare channel objects carrying their own "group". One try wraps the whole
	 * loop, so a non-object group element stops the remaining groups, while channels already added
	 * stay in outList.
	 */
	public static void addGroupChannels(JSONArray groupsArray, ArrayList outList) {
		try {
			for (int i = 0; i < groupsArray.length(); i++) {
				JSONObject groupObj = groupsArray.getJSONObject(i);
				
				// Handle group structure containing channel array
				if (groupObj.has("channels")) {
					JSONArray channelsArray = groupObj.getJSONArray("channels");
					String groupName = groupObj.optString("group", groupObj.optString("name", ""));
					
					for (int j = 0; j < channelsArray.length(); j++) {
						addChannelItem(channelsArray.getJSONObject(j), groupName, outList);
					}
				} else {
					// Direct channel object fallback
					addChannelItem(groupObj, groupObj.optString("group", ""), outList);
				}
			}
		} catch (org.json.JSONException ignored) {
			// Ignore malformed groups array
		}
	}
	
	/**
	 * Collects every non-empty "url" from the EPG entries, keeping duplicates, and hands them to
	 * runParallel with an ItemUrlConsumer bound to the output list and address. A malformed entry
	 * ends collection early, but the urls gathered before it are still fetched.
	 */
	public static void fetchEpgUrls(JSONArray epgArray, ArrayList requestUrlsOut, AddressItem addressInfo) {
		ArrayList uniqueUrls = new ArrayList();
		
		try {
			for (int i = 0; i < epgArray.length(); i++) {
				String epgUrl = epgArray.getJSONObject(i).optString("url", null);
				if (!TextUtils.isEmpty(epgUrl)) {
					uniqueUrls.add(epgUrl);
				}
			}
		} catch (org.json.JSONException ignored) {
			// Ignore malformed epg entry
		}
		
		// Run parallel fetches with callback handler
		runParallel(uniqueUrls, new ItemUrlConsumer(requestUrlsOut, addressInfo));
	}
	
	public static void setSilentMode(boolean enabled) {
		if (enabled) {
			silentMode.set(Boolean.TRUE);
		} else {
			// Removing the value instead of storing false leaves nothing bound to the thread, and
			// isSilentMode reads the absent value as not silent.
			silentMode.remove();
		}
	}
	
	public static boolean isHttpUrl(String url) {
		// Null-safe check for trimmed HTTP, HTTPS, or file URIs
		return !TextUtils.isEmpty(url) && (url.trim().startsWith("http://") ||
				url.trim().startsWith("https://") ||
				url.trim().startsWith("file:"));
	}
	
	public static String detectEpgType(String format, String url) {
		if (!TextUtils.isEmpty(format)) {
			return format;
		}
		if (TextUtils.isEmpty(url)) {
			return "DIYP";
		}
		String temp = url.toLowerCase(Locale.ROOT);
		return (!temp.contains(".xml") &&
				!temp.endsWith(".gz") &&
				!temp.contains(".gz?") &&
				!temp.contains("xmltv") &&
				!temp.contains("format=xml") &&
				!temp.contains("type=xml") &&
				!temp.contains("/xml/") &&
				!temp.contains("/xml?") &&
				!temp.endsWith("/xml"))
				? "DIYP"
				: "XML";
	}
	
	/**
	 * Turns a base EPG url into a request for one channel and day. The day is formatted in GMT+8
	 * and defaults to now. For a script-runtime url, a type parameter naming the detected format
	 * is appended after the other parameters.
	 */
	public static String buildEpgUrl(String url, String type, Date date, String uiStr) {
		// Return original url if empty
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		
		// 1. Determine target epg type
		String detectedType = detectEpgType(type, url);
		
		// Reads the shared script runtime cache
		HashMap runtimeCache = ZalreVexRunner.scriptCache;
		boolean isRuntimeUrl = PhpRuntimeUtils.isRuntimeUrl2(url);
		
		if ("DIYP".equals(detectedType)) {
			// DIYP API builder: {name}/{date} template or ?ch={name}&date={date}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			String formattedDate = sdf.format(date != null ? date : new Date());
			// A null uiStr encodes to an empty string, which gives a parameter with no value.
			String encodedName = urlEncode(uiStr);
			
			// Check explicit templates
			if (url.contains("{name}") && url.contains("{date}")) {
				url = url.replace("{name}", encodedName).replace("{date}", formattedDate);
			} else if (!url.contains("ch=") && !url.contains("{name}")) {
				url = appendParam(url, "ch", encodedName.replace("+", "%20"));
				url = appendParam(url, "date", formattedDate);
			}
			
			if (isRuntimeUrl) {
				url = appendParam(url, "type", "DIYP");
			}
		} else if ("SPTV".equals(detectedType)) {
			// SPTV API builder: ?channel={name}&date={yyyyMMdd}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			String formattedDate = sdf.format(date != null ? date : new Date());
			String encodedName = urlEncode(uiStr);
			
			// An existing channel= parameter means neither channel nor date is added. The date
			// here uses the yyyyMMdd form.
			if (!url.contains("channel=")) {
				url = appendParam(url, "channel", encodedName);
				url = appendParam(url, "date", formattedDate);
			}
			
			if (isRuntimeUrl) {
				url = appendParam(url, "type", "SPTV");
			}
		} else {
			// XML urls get no channel or date; only runtime urls change, gaining type=XML.
			if (isRuntimeUrl) {
				url = appendParam(url, "type", "XML");
			}
		}
		
		return url;
	}
	
	/**
	 * Joins with & when the base already has a query and with ? otherwise, so "a?x=1" becomes
	 * "a?x=1&k=v". The value is appended as given, so callers pass it already encoded. An empty
	 * base or key returns the base unchanged.
	 */
	public static String appendParam(String baseUrl, String key, String value) {
		if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(key)) return baseUrl;
		String separator = baseUrl.contains("?") ? "&" : "?";
		return baseUrl + separator + key + "=" + value;
	}
	
	/**
	 * Null becomes an empty string, and spaces become %20 instead of the form-style +, so "CCTV 1"
	 * gives "CCTV%201". If encoding throws, the raw value is returned.
	 */
	public static String urlEncode(String value) {
		String safeValue = value == null ? "" : value;
		try {
			// URL-encode and replace literal plus sign with standard %20 space
			return URLEncoder.encode(safeValue, "UTF-8").replace("+", "%20");
		} catch (Exception e) {
			return value == null ? "" : value;
		}
	}
	
	/**
	 * Unwraps a response that may be JSON, a link or the payload itself. In a JSON object, "data"
	 * takes precedence over "url". A url that is http, https or file is fetched with the given
	 * headers, and any other url text is returned as is. JSON without either key, malformed JSON
	 * and plain text that is not a link all come back as the trimmed body. Empty input gives null.
	 */
	public static String resolveContent(String body, String headers) {
		if (TextUtils.isEmpty(body)) {
			return null;
		}
		
		body = body.trim();
		
		// 2. Extract data or url from JSON if body is recognized as JSON format
		if (body.startsWith("{")) {
			try {
				JSONObject json = new JSONObject(body);
				
				// Extract raw data block if present
				if (json.has("data")) {
					Object dataObj = json.get("data");
					// Objects and arrays are returned as their JSON text; scalars such as numbers
					// go through String.valueOf.
					if (dataObj instanceof JSONObject || dataObj instanceof JSONArray) {
						return dataObj.toString();
					}
					return dataObj != null ? String.valueOf(dataObj) : null;
				}
				
				// Extract remote url redirect if present
				if (json.has("url")) {
					String targetUrl = json.optString("url", "").trim();
					if (TextUtils.isEmpty(targetUrl)) {
						return null;
					}
					if (isHttpUrl(targetUrl)) {
						// Fetch external url content if it's a web link
						return HttpClient.get(targetUrl, headers);
					}
					return targetUrl;
				}
			} catch (JSONException e) {
				// Fallback to raw body if standard JSON extraction fails
				return body;
			}
		}
		
		// 3. Fetch body from http url if raw string containing address
		if (isHttpUrl(body)) {
			return HttpClient.get(body, headers);
		}
		
		return body;
	}
	
	/**
	 * Fetches a channel list for the address and stores it as <cacheDir>/<itemId>.txt, returning
	 * true only when non-empty content was obtained. Runtime urls are resolved through the script
	 * with the 列表 action, and others through fetchContent. The silent flag is set for this thread
	 * first and cleared in the finally block, so it is reset on every return and exception path.
	 */
	public static boolean downloadEpgToCache(AddressItem addressItem, LivePlayActivity activity, boolean silent) {
		try {
			// Starts the runtime for this address before any fetch. Any failure here is ignored,
			// so plain HTTP sources still load.
			PhpRuntimeUtils.startForAddress(activity != null ? activity.getApplicationContext() : App.instance, addressItem);
		} catch (Throwable ignored) {
		}
		
		String content = null;
		
		if (silent) setSilentMode(true);
		
		try {
			if (addressItem != null && PhpRuntimeUtils.isRuntimeUrl2(addressItem.getRequestUrl())) {
				// 通过脚本运行时获取列表
				"JS".equals(PhpRuntimeUtils.getRuntimeType(addressItem.getRequestUrl()));
				String dataStr = ZalreVexRunner.fetchScriptData(addressItem, "列表");
				
				content = resolveContent(dataStr, addressItem.getHeaders());
			} else {
				// 常规请求
				content = fetchContent(addressItem);
				
			}
			
			
			// An empty body, or one beginning with an XML declaration, counts as a failed list
			// fetch. The user is told unless silent, and an existing cache file from an earlier
			// run is read back in its place.
			if (TextUtils.isEmpty(content) || content.trim().startsWith("<?xml")) {
				if (addressItem != null) {
					if (!silent) {
						ToastUtils.show(1, addressItem.getLiveUrlName() + " 获取数据为空");
					} else {
						Log.w("GetNetworkContent", addressItem.getLiveUrlName() + " 获取数据为空(静默)");
					}
					File cachedEpgFile = new File(AppPaths.getCacheDir(addressItem), addressItem.getItemId() + ".txt");
					
					if (cachedEpgFile.exists() && !cachedEpgFile.isDirectory()) {
						try {
							FileInputStream epgStream = new FileInputStream(cachedEpgFile);
							// 读取旧的缓存数据
							content = PinyinConverter.readString(epgStream);
							
						} catch (Exception ignored) {
							// A cache file that cannot be read leaves empty content, so the method
							// returns false below.
							content = "";
						}
					}
				}
			}
			
			if (TextUtils.isEmpty(content)) return false;
			
			
			// Reads the shared HTTP client
			okhttp3.OkHttpClient client = HttpClient.client;
			
			// 写入磁盘缓存
			if (addressItem != null) {
				// Written content, including content just read back from the cache, replaces the
				// file at the same path.
				String itemId = addressItem.getItemId();
				String cacheDirPath = AppPaths.getCacheDir(addressItem);
				String itemIdPath = androidx.activity.result.ResultUtils.joinStrings(itemId, ".txt");
				String localPath = PathBuilder.start(cacheDirPath).append(File.separator).append(itemIdPath).toString();
				HttpClient.writeToFile(content, localPath);
			}
			
			return true;
		} finally {
			if (silent) setSilentMode(false);
		}
	}
	
	/**
	 * Copies the source's name, format, headers, credentials, jar, api, ext, selection and item id
	 * onto a new item, then points both live and request url at url. Fetches made with the clone
	 * therefore hit the new address, while cache paths keyed by item id stay shared. A null source
	 * yields an item carrying only the url.
	 */
	public static AddressItem cloneWithUrl(AddressItem addressItem, String url) {
		
		// Clone properties from original address item
		AddressItem clone = new AddressItem();
		if (addressItem != null) {
			clone.setLiveUrlName(addressItem.getLiveUrlName());
			clone.setFormat(addressItem.getFormat());
			clone.setHeaders(addressItem.getHeaders());
			clone.setB64decode(addressItem.isB64decode());
			clone.setItemId(addressItem.getItemId());
			clone.setUser(addressItem.getUser());
			clone.setPass(addressItem.getPass());
			clone.setJar(addressItem.getJar());
			clone.setApi(addressItem.getApi());
			clone.setExt(addressItem.getExt());
			clone.setSelected(addressItem.isSelected());
		}
		
		clone.setLiveUrl(url);
		clone.setRequestUrl(url);
		return clone;
	}
	
	/**
	 * Normalises an EPG body into bytes for the parser. Raw gzip held in a string is recognised
	 * through ISO-8859-1, which maps each char from 0 to 255 to one byte, so the bytes round-trip
	 * unchanged. Otherwise a body of at least 16 Base64 characters, with whitespace removed, is
	 * decoded and used only if it yields gzip or text starting with <?xml or <tv. Every other
	 * case, including failed decoding, returns the trimmed body as UTF-8. A null body throws.
	 */
	public static byte[] toEpgBytes(String rawBody) {
		// 1. Return raw bytes directly if already standard GZIP, untrimmed: its trailer may end in bytes below 0x20
		if (isGzipData(rawBody.getBytes(StandardCharsets.ISO_8859_1))) {
			return rawBody.getBytes(StandardCharsets.ISO_8859_1);
		}
		
		// 2. Trim whitespace
		rawBody = rawBody.trim();
		
		// 3. Clean whitespace and verify Base64 pattern
		String cleanedBody = rawBody.replaceAll("\\s", "");
		int charsetLength = cleanedBody.length();
		
		// Ordinary XML contains < and so fails the character class, never reaching the decoder.
		// The 16-character minimum keeps short tokens out.
		if (charsetLength >= 16 && cleanedBody.matches("^[A-Za-z0-9+/=]+$")) {
			try {
				// Decode base64 payload
				byte[] decoded = Base64.decode(cleanedBody, 0);
				
				// Return if decoded data is compressed GZIP
				if (isGzipData(decoded)) {
					return decoded;
				}
				
				// Return if decoded data is standard XML text
				if (decoded.length > 4) {
					// The length check above guarantees the five bytes needed to test for <?xml.
					String sniffing = new String(decoded, 0, Math.min(decoded.length, 5), StandardCharsets.UTF_8);
					if (sniffing.startsWith("<?xml") || sniffing.startsWith("<tv")) {
						return decoded;
					}
				}
			} catch (IllegalArgumentException ignored) {
				// Continue as plain XML if base64 parsing fails
			}
		}
		
		// 4. Return default text bytes
		return rawBody.getBytes(StandardCharsets.UTF_8);
	}
	
	/**
	 * Parses an EPG body through DateFormats.parse, rejecting empty input with
	 * IllegalArgumentException. The body is normalised by toEpgBytes, and gzip is detected from
	 * the bytes themselves rather than taken from the source.
	 */
	public static void parseEpg(String rawBody, String itemName, String channelName, boolean isSilent) throws IOException {
		// Validate input content
		if (TextUtils.isEmpty(rawBody)) {
			throw new IllegalArgumentException("empty epg body");
		}
		
		// Convert source string to optimal bytes payload
		byte[] epgBytes = toEpgBytes(rawBody);
		ByteArrayInputStream bis = new ByteArrayInputStream(epgBytes);
		BufferedInputStream in = new BufferedInputStream(bis);
		FilterInputStream stream = in;
		
		// Peek standard magic numbers to determine GZIP
		in.mark(2);
		// mark(2) followed by reset lets the two magic bytes be peeked without consuming them, so
		// the parser or GZIPInputStream still sees the stream from its first byte. read returns
		// values from 0 to 255, so 0x8b compares as 139 without masking.
		int byte1 = in.read();
		int byte2 = in.read();
		in.reset();
		
		if (byte1 == 0x1f && byte2 == 0x8b) {
			// Wrap as GZIP input stream if detected
			stream = new GZIPInputStream(stream);
		}
		
		// Toggle EPG parser silent debug mode
		DateFormats.setSilent(isSilent);
		// The parser's silent flag is switched on before parsing and turned back off only when
		// this call switched it on.
		try {
			// Reads the parser's shared lock
			Object lock = DateFormats.lock;
			DateFormats.parse(stream, itemName, channelName);
		} finally {
			if (isSilent) {
				DateFormats.setSilent(false);
			}
		}
	}
	
	/**
	 * Refreshes the guide for one address. Runtime urls go through the script with the EPG action
	 * and must pass fetchValidEpg; other urls are fetched directly, and the caller's empty format
	 * defaults to XML. Download and parse failures are always logged, and a toast appears only
	 * when not silent. The parser's silent flag is cleared on exit from the direct path.
	 */
	public static void updateEpg(AddressItem addressItem, LivePlayActivity activity, boolean isSilent) {
		if (addressItem == null) return;
		
		String requestUrl = addressItem.getRequestUrl();
		if (TextUtils.isEmpty(requestUrl)) {
			// requestUrl falls back to the live url; with neither set, there is nothing to fetch.
			requestUrl = addressItem.getLiveUrl();
		}
		if (TextUtils.isEmpty(requestUrl)) return;
		
		// Determine display channel name for debugging output
		String channelName = TextUtils.isEmpty(addressItem.getLiveUrlName()) ? "EPG" : addressItem.getLiveUrlName().trim();
		
		// Reads the shared script runtime cache
		HashMap runtimeCache = ZalreVexRunner.scriptCache;
		// Passing XML with a null channel adds no channel or date, only type=XML on the runtime
		// url.
		if (PhpRuntimeUtils.isRuntimeUrl2(requestUrl)) {
			// Build target request URL
			String finalUrl = EpgUtils.buildEpgUrl(requestUrl, "XML", new Date(), null);
			
			// Compose loader item for runtime scripts
			AddressItem loaderItem = cloneWithUrl(addressItem, finalUrl);
			loaderItem.setFormat("XML");
			
			// Execute script runtime to resolve data
			String resolvedContent = null;
			// Without an activity or its script runtime, the content stays null, fetchValidEpg
			// then returns null, and the failure branch reports it.
			if (activity != null && activity.scriptRunner != null) {
				"JS".equals(PhpRuntimeUtils.getRuntimeType(loaderItem.getRequestUrl()));
				activity.scriptRunner.getClass();
				resolvedContent = ZalreVexRunner.fetchScriptData(loaderItem, "EPG");
			}
			
			// Fetch valid EPG body
			String validEpg = EpgUtils.fetchValidEpg(loaderItem, resolvedContent);
			if (TextUtils.isEmpty(validEpg)) {
				LiveOpLogger.logWarning("epg", channelName + " 下载失败");
				if (!isSilent) ToastUtils.show(1, channelName + " 获取EPG失败");
			} else {
				// Compute config and parse EPG body
				try {
					String epgConfig = EpgItemConfig.resolve(addressItem);
					parseEpg(validEpg, channelName, epgConfig, isSilent);
				} catch (Exception e) {
					LiveOpLogger.logWarning("epg", channelName + " 解析失败");
					if (!isSilent) ToastUtils.show(1, channelName + " 获取EPG失败");
				}
			}
			return;
		}
		
		// Default to XML if format is empty
		if (TextUtils.isEmpty(addressItem.getFormat())) {
			addressItem.setFormat("XML");
		}
		
		// Toggle EPG parser silent debug mode
		DateFormats.setSilent(isSilent);
		
		try {
			String fetchedContent = fetchContent(addressItem);
			if (TextUtils.isEmpty(fetchedContent)) {
				LiveOpLogger.logWarning("epg", channelName + " 下载失败");
				if (!isSilent) ToastUtils.show(1, channelName + " 获取EPG失败");
				return;
			}
			
			// Compute config and parse EPG body
			try {
				String epgConfig = EpgItemConfig.resolve(addressItem);
				parseEpg(fetchedContent, channelName, epgConfig, isSilent);
			} catch (Exception e) {
				LiveOpLogger.logWarning("epg", channelName + " 解析失败");
				if (!isSilent) ToastUtils.show(1, channelName + " 获取EPG失败");
			}
		} finally {
			// Disable silent mode
			DateFormats.setSilent(false);
		}
	}
	
	/**
	 * Decides whether a script result matches the subscription format, returning the unwrapped
	 * content or null. The format is detected from the item and stored back when it was empty. XML
	 * passes as gzip, or as text whose first 64 bytes, trimmed, start with <?xml, <tv or <TV. SPTV
	 * needs a top-level JSON object with some object value holding "program", and anything else
	 * must contain "epg_data". The returned text is not yet decoded, so parseEpg normalises it
	 * again. addressItem must not be null.
	 */
	public static String fetchValidEpg(final AddressItem addressItem, final String resolvedContentStr) {
		// 1. Extract metadata from address item
		final String epgHeaders = addressItem.getHeaders();
		final String epgName = addressItem.getLiveUrlName();
		String epgUrl = addressItem.getRequestUrl();
		
		// Detect correct EPG type
		final String detectedFormat = detectEpgType(addressItem.getFormat(), epgUrl);
		if (TextUtils.isEmpty(addressItem.getFormat())) {
			addressItem.setFormat(detectedFormat);
		}
		
		// 2. Resolve raw content from the script result
		String rawContent = resolveContent(resolvedContentStr, epgHeaders);
		if (TextUtils.isEmpty(rawContent)) {
			return null;
		}
		
		// 3. Strictly verify if match subscription type
		boolean isValid = false;
		if (!TextUtils.isEmpty(rawContent)) {
			String trimmedBody = rawContent.trim();
			
			if ("XML".equals(detectedFormat)) {
				// Decode possible Base64 GZIP or XML header bytes
				byte[] epgBytes = toEpgBytes(trimmedBody);
				if (isGzipData(epgBytes)) {
					// Recognized as standard GZIP payload format
					isValid = true;
				} else {
					// Scan raw bytes for standard XML TV tag headers
					String prefix = new String(epgBytes, 0, Math.min(epgBytes.length, 64), StandardCharsets.UTF_8).trim();
					isValid = prefix.startsWith("<?xml") || prefix.startsWith("<tv") || prefix.startsWith("<TV");
				}
			} else if ("SPTV".equals(detectedFormat)) {
				// Verify object with program lists
				try {
					JSONObject sptvObj = new JSONObject(trimmedBody);
					Iterator<String> keys = sptvObj.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						Object val = sptvObj.opt(key);
						if (val instanceof JSONObject && ((JSONObject) val).has("program")) {
							isValid = true;
							break;
						}
					}
				} catch (JSONException ignored) {
				}
			} else {
				// Default to EPG JSON string match
				isValid = trimmedBody.contains("epg_data");
			}
		}
		
		if (isValid) {
			return rawContent;
		} else {
			// Mismatches are logged with the name as a prefix when there is one, and null is
			// returned.
			String logPrefix = TextUtils.isEmpty(epgName) ? "" : androidx.activity.result.ResultUtils.joinStrings(epgName, " ");
			Log.w("GetNetworkContent", logPrefix + "EPG 返回与订阅类型 " + detectedFormat + " 不符");
			return null;
		}
	}
	
	/**
	 * Fetches raw list content over HTTP for an address. It returns null on null input, a missing
	 * request url, an HTML error page or any exception. A live url written as a JSON object is
	 * first parsed into the item's fields. For xtream, stalker and other special formats, the
	 * headers set before parsing are restored afterwards when non-empty, so parsing cannot replace
	 * them.
	 */
	public static String fetchContent(AddressItem addressItem) {
		if (addressItem == null) {
			return null;
		}
		
		try {
			String format = addressItem.getFormat();
			boolean isStructuredFormat = "xtream".equals(format) || "stalker".equals(format) || FormatChecker.isSupportedFormat(format);
			String rawUrl = addressItem.getLiveUrl();
			
			// Preprocess structured configurations
			if (!isStructuredFormat && !TextUtils.isEmpty(rawUrl) && rawUrl.trim().startsWith("{")) {
				LiveAddressDialog.parseJsonConfig(addressItem, rawUrl.trim());
			} else if (isStructuredFormat && !TextUtils.isEmpty(rawUrl) && rawUrl.trim().startsWith("{")) {
				// Preserve custom headers while parsing
				String originalHeaders = addressItem.getHeaders();
				LiveAddressDialog.parseJsonConfig(addressItem, rawUrl.trim());
				if (!TextUtils.isEmpty(originalHeaders)) {
					addressItem.setHeaders(originalHeaders);
				}
			}
			
			// Only formats that FormatChecker marks supported may proceed with an empty request url;
			// all others stop here.
			String requestUrl = addressItem.getRequestUrl();
			
			// Skip when there is no request url, unless the format needs none
			if (TextUtils.isEmpty(requestUrl) && !FormatChecker.isSupportedFormat(format)) {
				return null;
			}
			
			// Bodies containing <!DOCTYPE html> anywhere, or starting with <html> after trimming,
			// are treated as error pages and end as null.
			String responseBody = HttpClient.fetch(addressItem, requestUrl);
			
			// Filter out HTML block error bodies
			if (!TextUtils.isEmpty(responseBody) &&
					!responseBody.contains("<!DOCTYPE html>") &&
					!responseBody.trim().startsWith("<html>")) {
				return responseBody;
			}
		} catch (Exception e) {
			// Suppress network logs if in silent mode
			if (!isSilentMode()) {
				androidx.activity.result.ResultUtils.appendMessageAndShow(e, new StringBuilder("网络数据请求出错"), 1);
			} else {
				// In silent mode the failure is only logged as a warning.
				Log.w("GetNetworkContent", "列表请求异常: " + e.getMessage());
			}
		}
		return null;
	}
	
}
