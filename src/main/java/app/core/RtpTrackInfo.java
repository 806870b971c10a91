/*
 * Parses an RTP-Info style header value into a list of per-track entries, each holding a sequence
 * number, an RTP timestamp and a resolved URI. parseTrackList splits the value into
 * comma-separated tracks, and each track into semicolon-separated name=value attributes. url
 * values are resolved against the request URI by resolveTrackUri. Any unknown name, unparsable
 * value or incomplete track aborts the whole parse with IOFailure.
 */
package app.core;

import android.net.Uri;

import java.util.Arrays;

public final class RtpTrackInfo {
    public final int sequence;
    public final long rtpTime;
    public final Uri uri;

    public RtpTrackInfo(int sequence, long timeFromSdp, Uri uri) {
        this.rtpTime = timeFromSdp;
        this.sequence = sequence;
        this.uri = uri;
    }

    public static FrozenList parseTrackList(Uri baseUri, String rtpInfo) throws IOFailure {
        // The array starts with room for four entries and grows through CapacityUtil when a fifth
        // track arrives.
        CollectionChecks.checkNonNegative("initialCapacity", 4);
        Object[] entries = new Object[4];
        int sdkInt = MediaUtil.sdkInt;
        // A limit of -1 keeps trailing empty strings. A trailing comma therefore yields an empty
        // track whose only attribute lacks '=' and fails the parse.
        String[] tracks = rtpInfo.split(",", -1);
        int count = 0;
        for (String track : tracks) {
            String[] attributes = track.split(";", -1);
            int sequence = -1;
            // Sentinels for absent fields: -1 for seq, and -9223372036854775807 (Long.MIN_VALUE +
            // 1) for rtptime.
            long rtpTime = -9223372036854775807L;
            Uri uri = null;
            for (String attribute : attributes) {
                try {
                    // Limit 2 splits only at the first '=', so url values containing '=' stay
                    // intact. An attribute without '=' throws ArrayIndexOutOfBoundsException on
                    // pair[1]. Names are case-sensitive and not trimmed, so ' seq' is rejected.
                    String[] pair = attribute.split("=", 2);
                    String name = pair[0];
                    String value = pair[1];
                    switch (name) {
                        case "seq":
                            sequence = Integer.parseInt(value);
                            break;
                        case "url":
                            uri = resolveTrackUri(baseUri, value);
                            break;
                        case "rtptime":
                            rtpTime = Long.parseLong(value);
                            break;
                        default:
                            throw IOFailure.forMalformedInput(name, null);
                    }
                } catch (Exception e) {
                    // The catch also wraps the IOFailure from the default case, so every failure
                    // is reported with the whole attribute text and the inner exception as its
                    // cause.
                    throw IOFailure.forMalformedInput(attribute, e);
                }
            }
            if (uri == null || uri.getScheme() == null || sequence == -1 && rtpTime == -9223372036854775807L) {
                throw IOFailure.forMalformedInput(track, null);
            }
            RtpTrackInfo info = new RtpTrackInfo(sequence, rtpTime, uri);
            int newCount = count + 1;
            if (entries.length < newCount) {
                entries = Arrays.copyOf(entries, CapacityUtil.expandedCapacity(entries.length, newCount));
            }
            entries[count] = info;
            count = newCount;
        }
        return ListFactory.fromArray(count, entries);
    }

    /**
     * The base scheme must be rtsp, and a null base scheme throws at scheme.getClass(). An
     * absolute value is returned exactly as parsed.
     */
    public static Uri resolveTrackUri(Uri u, String urlAttributeValue) {
        String scheme = u.getScheme();
        scheme.getClass();
        Checks.checkArgument(scheme.equals("rtsp"));
        Uri urlUri = Uri.parse(urlAttributeValue);
        if (urlUri.isAbsolute()) {
            return urlUri;
        }
        Uri dummyBaseUri = Uri.parse("rtsp://".concat(urlAttributeValue));
        String uriString = u.toString();
        String host = dummyBaseUri.getHost();
        host.getClass();
        if (host.equals(u.getHost())) {
            return dummyBaseUri;
        }
        // Otherwise the value is resolved as a path under the base, after a trailing slash is
        // added if the base lacks one.
        return uriString.endsWith("/") ? UriResolver.resolve(uriString, urlAttributeValue) : UriResolver.resolve(uriString.concat("/"), urlAttributeValue);
    }
}
