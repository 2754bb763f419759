/*
 * The app's shared HTTP client and its resolver. The resolver takes host overrides (client.setHost)
 * and the DNS-over-HTTPS URL from the settings; init builds the client on it, reset drops the
 * overrides and builds it again.
 */
package app.log;

import app.dns.DohDns;
import app.runtime.AppConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class HttpClientHolder {
    public static final DohDns dns = new DohDns();
    public static final DohDns client = dns;
    public static volatile OkHttpClient httpClient;

    public static String normalizeDohUrl(String url) {
        if (url == null) {
            return "";
        }
        String trimmed = url.trim();
        if (trimmed.isEmpty()) {
            return "";
        }
        return trimmed.contains("://") ? trimmed : "https://" + trimmed;
    }

    public static synchronized void init() {
        String dohUrl = normalizeDohUrl(AppConfig.getInstance().getDohUrl());
        dns.url = dohUrl.isEmpty() ? null : HttpUrl.parse(dohUrl);
        httpClient = new OkHttpClient.Builder()
                .dns(dns)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized void reset() {
        dns.hosts.clear();
        init();
    }
}
