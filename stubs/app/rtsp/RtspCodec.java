/*
 * Stand-in for media3's RtspMessageUtil (renamed app.rtsp.RtspCodec in this tree): the RTSP/1.0
 * request and status line patterns, method codes (1 ANNOUNCE .. 12 TEARDOWN) and the parsers for
 * the Public, Session and WWW-Authenticate headers.
 */
package app.rtsp;

import app.media2.ParserFailure;
import app.runtime.TimedString;

import com.google.common.collect.ImmutableList;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Maps RTSP method names to codes 1 through 12 and back, and parses Public, Session and
 * WWW-Authenticate header values, each parser working only on the string it is given.
 */
public final class RtspCodec {
    public static final Pattern REQUEST_LINE = Pattern.compile("([A-Z_]+) (.*) RTSP/1\\.0");
    public static final Pattern STATUS_LINE = Pattern.compile("RTSP/1\\.0 (\\d+) (.+)");
    public static final String LINE_SEPARATOR = "\r\n";
    private static final Pattern SESSION = Pattern.compile("([\\w$\\-_.+]+)(?:;\\s?timeout=(\\d+))?");
    private static final Pattern AUTH_PARAM = Pattern.compile("(\\w+)=\"?([^\",]*)\"?");
    private static final String[] METHODS = {"", "ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE", "PLAY",
            "PLAY_NOTIFY", "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN"};

    /** A parsed WWW-Authenticate challenge; scheme 1 is Basic, 2 is Digest. */
    public static final class AuthenticationInfo {
        public final int scheme;
        public final String realm;
        public final String nonce;
        public final String opaque;

        public AuthenticationInfo(int scheme, String realm, String nonce, String opaque) {
            this.scheme = scheme;
            this.realm = realm;
            this.nonce = nonce;
            this.opaque = opaque;
        }
    }

    public static int parseMethod(String name) {
        for (int i = 1; i < METHODS.length; i++) {
            if (METHODS[i].equals(name)) {
                return i;
            }
        }
        throw new IllegalArgumentException(name);
    }

    public static String methodName(int method) {
        if (method < 1 || method >= METHODS.length) {
            throw new IllegalStateException();
        }
        return METHODS[method];
    }

    /** The methods a server lists in its Public header, unknown names left out. */
    public static ImmutableList<Integer> parsePublic(String value) {
        ImmutableList.Builder<Integer> methods = new ImmutableList.Builder<>();
        if (value == null) {
            return methods.build();
        }
        for (String name : value.split(",\\s?")) {
            try {
                methods.add(parseMethod(name.trim()));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return methods.build();
    }

    /** The session id with its timeout in milliseconds (60 s when none is given). */
    public static TimedString parseSessionHeader(String value) throws ParserFailure {
        Matcher matcher = SESSION.matcher(value);
        if (!matcher.matches()) {
            throw ParserFailure.create(value, null);
        }
        String timeout = matcher.group(2);
        long timeoutMs = timeout == null ? 60000L : Long.parseLong(timeout) * 1000L;
        return new TimedString(matcher.group(1), timeoutMs);
    }

    public static AuthenticationInfo parseAuthenticationInfo(String value) throws ParserFailure {
        String trimmed = value.trim();
        int scheme;
        if (trimmed.regionMatches(true, 0, "Digest", 0, 6)) {
            scheme = 2;
        } else if (trimmed.regionMatches(true, 0, "Basic", 0, 5)) {
            scheme = 1;
        } else {
            throw ParserFailure.create("Invalid WWW-Authenticate header " + value, null);
        }
        String realm = "";
        String nonce = "";
        String opaque = "";
        Matcher matcher = AUTH_PARAM.matcher(trimmed.substring(trimmed.indexOf(' ') + 1));
        // Parameters the challenge lacks stay empty strings, so a Digest challenge without realm
        // or nonce still parses here, whereas media3 rejects a WWW-Authenticate header that does
        // not match its Basic or Digest form.
        while (matcher.find()) {
            String key = matcher.group(1);
            if ("realm".equalsIgnoreCase(key)) {
                realm = matcher.group(2);
            } else if ("nonce".equalsIgnoreCase(key)) {
                nonce = matcher.group(2);
            } else if ("opaque".equalsIgnoreCase(key)) {
                opaque = matcher.group(2);
            }
        }
        return new AuthenticationInfo(scheme, realm, nonce, opaque);
    }
}
