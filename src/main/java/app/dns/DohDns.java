/*
 * Name resolver for the app's HTTP client: host names set with setHost resolve to the given
 * address; otherwise, when a DNS-over-HTTPS URL is set, names are asked there (JSON answers, A and
 * AAAA records); else the system resolver answers.
 */
package app.dns;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lookup tries three sources in order: the hosts override map, then the DNS-over-HTTPS server in
 * url, then the system resolver. Both url and hosts can be changed from other threads while
 * lookups run. For DNS-over-HTTPS, A and AAAA are sent as two separate requests, and their
 * addresses are gathered into one list.
 */
public final class DohDns implements Dns {
    public volatile HttpUrl url;
    public final ConcurrentHashMap<String, String> hosts = new ConcurrentHashMap<>();
    public final OkHttpClient queryClient = new OkHttpClient();

    public void setHost(String host, String address) {
        hosts.put(host, address);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        String mapped = hosts.get(hostname);
        if (mapped != null) {
            // The mapped value is resolved by the system resolver, so it may be a literal address
            // or another host name; a mapped name never goes to the DNS-over-HTTPS server.
            return Dns.SYSTEM.lookup(mapped);
        }
        // Read once into a local so that a concurrent change to url cannot mix two servers within
        // one lookup.
        HttpUrl doh = url;
        if (doh == null) {
            return Dns.SYSTEM.lookup(hostname);
        }
        ArrayList<InetAddress> addresses = new ArrayList<>();
        for (String type : new String[]{"A", "AAAA"}) {
            // For the name example.com and type A, this sets name=example.com and type=A on the
            // server URL, replacing any existing name or type parameter.
            HttpUrl query = doh.newBuilder().setQueryParameter("name", hostname).setQueryParameter("type", type).build();
            Request request = new Request.Builder().url(query).header("Accept", "application/dns-json").build();
            try (Response response = queryClient.newCall(request).execute()) {
                // A reply with no Answer array leaves answers null, so that type adds nothing.
                JSONArray answers = new JSONObject(response.body().string()).optJSONArray("Answer");
                for (int i = 0; answers != null && i < answers.length(); i++) {
                    JSONObject answer = answers.getJSONObject(i);
                    int recordType = answer.optInt("type");
                    // Record type 1 is A and 28 is AAAA; other records in the answer, such as
                    // CNAME, are skipped.
                    if (recordType == 1 || recordType == 28) {
                        addresses.add(InetAddress.getByName(answer.getString("data")));
                    }
                }
            } catch (Exception ignored) {
            }
        }
        if (addresses.isEmpty()) {
            // When neither type gave an address, the system resolver answers instead; its
            // UnknownHostException is what the caller sees if it fails too.
            return Dns.SYSTEM.lookup(hostname);
        }
        return addresses;
    }
}
