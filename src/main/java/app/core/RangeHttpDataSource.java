/*
 * Streams an HTTP resource as a series of byte-range requests rather than one request. `open` asks
 * for up to `rangeLength` bytes. It parses the server's `Content-Range` reply to learn the end
 * actually served and the total size, then sets `bytesRemaining`. `read` returns bytes from a
 * single `inputStream`. When a read would come within `rangeStep` bytes of the last requested end,
 * `read` first issues the next range. `makeRequest` appends each new body to that stream with
 * `SequenceInputStream`, so bytes arrive in order. Every connection is kept in
 * `pendingConnections` and disconnected together by `close`.
 */
package app.core;

import android.net.Uri;
import android.text.TextUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RangeHttpDataSource extends BaseDataSource implements HttpDataSource {
    public static final Pattern RANGE_HEADER_PATTERN = Pattern.compile("^bytes (\\d+)-(\\d+)/(\\d+)$");
    /**
     * Set only after a successful `open`, so `close` reports `transferEnded` at most once per
     * open.
     */
    public boolean opened;
    public HttpURLConnection connection;
    /**
     * Holds every connection made since the last close, including the first one also held in
     * `connection`.
     */
    public final ArrayDeque pendingConnections;
    public InputStream inputStream;
    /**
     * Set by `open` before any request, because `makeRequest` reads its URI.
     */
    public DataSpec dataSpec;
    /**
     * Absolute offset of the first byte, which is `dataSpec.position`; the current position is
     * this plus `bytesRead`.
     */
    public long rangeStart;
    /**
     * Last absolute byte index that may be requested.
     */
    public long rangeEndLimit;
    /**
     * Inclusive end of the furthest range requested so far. It comes from the server's reply after
     * `open` and from the computed end after each later request.
     */
    public long lastRangeEnd;
    public long bytesRemaining;
    public long bytesRead;
    public final String userAgent;
    public final RequestProperties requestProperties;
    public final int connectTimeoutMs;
    public final int readTimeoutMs;
    /**
     * Bytes asked for by a single range request.
     */
    public final long rangeLength;
    /**
     * Margin in bytes before the end of the requested data at which the next range is fetched.
     */
    public final long rangeStep;
    public int responseCode;

    public RangeHttpDataSource(String userAgent, TransferListener listener, int connectTimeoutMs, int readTimeoutMs, long rangeLength, long rangeStep) {
        super(true);
        // An empty or null user agent is rejected at construction.
        if (TextUtils.isEmpty(userAgent)) {
            throw new IllegalArgumentException();
        }
        this.userAgent = userAgent;
        this.requestProperties = new RequestProperties();
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.pendingConnections = new ArrayDeque();
        this.rangeLength = rangeLength;
        this.rangeStep = rangeStep;
        if (listener != null) {
            addTransferListener(listener);
        }
    }

    @Override
    public final long open(DataSpec dataSpec) throws HttpDataSourceException {
        this.dataSpec = dataSpec;
        this.bytesRead = 0L;

        long position = dataSpec.position;
        long length = dataSpec.length;
        long rangeLengthVal = this.rangeLength;

        // Worked example: with position 1000, unset length (-1) and `rangeLength` 65536, the first
        // request is bytes 1000-66535. With length 500 it is bytes 1000-1499.
        long requestLength = rangeLengthVal;
        if (length != -1) {
            requestLength = Math.min(rangeLengthVal, length);
        }
        long rangeEnd = (position + requestLength) - 1;

        this.rangeStart = position;
        // `connection` keeps only this first request; later ones live only in the deque.
        this.connection = makeRequest(1, position, rangeEnd);

        String contentRange = this.connection.getHeaderField("Content-Range");

        if (!TextUtils.isEmpty(contentRange)) {
            Matcher matcher = RANGE_HEADER_PATTERN.matcher(contentRange);
            if (matcher.find()) {
                try {
                    long ignore1 = Long.parseLong(matcher.group(1));
                    long parsedRangeEnd = Long.parseLong(matcher.group(2));
                    long parsedTotal = Long.parseLong(matcher.group(3));

                    // Worked example: with unset length and a reply of `bytes 1000-66535/200000`,
                    // `bytesRemaining` is 199000 and `rangeEndLimit` is 199999. With length 500,
                    // `bytesRemaining` is 500 and the limit is max(1499, 1499) = 1499.
                    if (length != -1) {
                        this.bytesRemaining = length;
                        this.rangeEndLimit = Math.max(parsedRangeEnd, (this.rangeStart + length) - 1);
                    } else {
                        this.bytesRemaining = parsedTotal - this.rangeStart;
                        this.rangeEndLimit = parsedTotal - 1;
                    }

                    // Taken from the reply rather than the request, so a shorter reply than
                    // requested causes the next range to be fetched sooner.
                    this.lastRangeEnd = parsedRangeEnd;
                    this.opened = true;
                    transferInitializing(dataSpec);
                    transferStarted(dataSpec);
                    return this.bytesRemaining;
                } catch (NumberFormatException ignored) {
                    LogUtil.warn("Unexpected Content-Range [" + contentRange + "]");
                }
            }
        }

        // Also reached when the header is absent or does not match the pattern.
        throw new InvalidResponseException("Invalid content range: " + contentRange, 2000, 1);
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws HttpDataSourceException {
        try {
            // A zero-length read returns 0 before the end-of-data check.
            if (length == 0) {
                return 0;
            }

            // Returns -1 (end of input) once exactly `bytesRemaining` bytes have been delivered.
            if ((this.bytesRemaining - this.bytesRead) == 0) {
                return -1;
            }

            long position = this.rangeStart + this.bytesRead;
            long requestEnd = position + length + this.rangeStep;

            // Worked example: with `rangeStart` 1000, `bytesRead` 60000, `length` 4096,
            // `rangeStep` 8192 and `lastRangeEnd` 66535, the test is 73288 > 66536. The new end is
            // min(199999, max(65536+66536-8192-1, 66536+4096-1)) = 123879, so bytes 66536-123879
            // are requested.
            if (requestEnd > (this.lastRangeEnd + 1) && this.lastRangeEnd < this.rangeEndLimit) {
                long newEnd = Math.min(this.rangeEndLimit, Math.max((this.rangeLength + (this.lastRangeEnd + 1)) - this.rangeStep - 1, ((this.lastRangeEnd + 1) + length) - 1));
                makeRequest(2, this.lastRangeEnd + 1, newEnd);
                this.lastRangeEnd = newEnd;
            }

            // Caps the read at the last requested byte, so it never asks the stream for data no
            // request covers yet.
            int readSize = (int) Math.min((long) length, (this.lastRangeEnd + 1) - position);

            int bytesRead = this.inputStream.read(buffer, offset, readSize);

            // The stream ending before `bytesRemaining` is reached is reported as `EOFException`,
            // which is rewrapped at the bottom of `read`.
            if (bytesRead == -1) {
                throw new EOFException();
            }

            this.bytesRead += bytesRead;
            bytesTransferred(bytesRead);
            return bytesRead;
        } catch (IOException e) {
            throw new HttpDataSourceException(2000, 2, e);
        }
    }

    @Override
    public final Map getResponseHeaders() {
        // Null before `open` and after `close`, because `closeConnections` clears `connection`.
        if (this.connection == null) {
            return null;
        }
        return this.connection.getHeaderFields();
    }

    public final void closeConnections() {
        while (!this.pendingConnections.isEmpty()) {
            // Each connection is disconnected even if an earlier one fails; failures are only
            // logged.
            HttpURLConnection pendingConnection = (HttpURLConnection) this.pendingConnections.remove();
            try {
                pendingConnection.disconnect();
            } catch (Exception checkedException) {
                LogUtil.log();
            }
        }
        this.connection = null;
    }

    /**
     * `requestType` is passed into every exception: 1 when called from `open`, 2 from `read`.
     */
    public final HttpURLConnection makeRequest(int requestType, long rangeStart, long requestEnd) throws HttpDataSourceException {
        String dataSpecStr = this.dataSpec.uri.toString();
        HttpURLConnection urlConnection;
        try {
            urlConnection = (HttpURLConnection) new URL(dataSpecStr).openConnection();
            urlConnection.setConnectTimeout(this.connectTimeoutMs);
            urlConnection.setReadTimeout(this.readTimeoutMs);
            // Custom properties go first, so the `Range`, `User-Agent` and `Accept-Encoding`
            // values set next replace any of the same name.
            Map<String, String> reqProps = this.requestProperties.toMap();
            for (Map.Entry<String, String> entry : reqProps.entrySet()) {
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            urlConnection.setRequestProperty("Range", "bytes=" + rangeStart + "-" + requestEnd);
            urlConnection.setRequestProperty("User-Agent", this.userAgent);
            // `identity` asks for an uncompressed body, so byte offsets match the `Range` values.
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            // Queued before the response is checked, so failure paths below disconnect this
            // connection as well.
            this.pendingConnections.add(urlConnection);
        } catch (IOException e) {
            String valueOf = String.valueOf(dataSpecStr);
            throw new HttpDataSourceException(valueOf.length() != 0 ? "Unable to connect to ".concat(valueOf) : new String("Unable to connect to "), e, 2000, requestType);
        }
        String dataSpecStr2 = this.dataSpec.uri.toString();
        int responseCode;
        try {
            responseCode = urlConnection.getResponseCode();
            this.responseCode = responseCode;
        } catch (IOException e) {
            closeConnections();
            throw new HttpDataSourceException("Unable to connect to ".concat(String.valueOf(dataSpecStr2)), e, 2000, requestType);
        }
        // Closes every connection, not just this one, on a status outside 200-299.
        if (responseCode < 200 || responseCode > 299) {
            urlConnection.getHeaderFields();
            closeConnections();
            throw new InvalidResponseException(MiscUtils.concatInt("Response code: ", this.responseCode), 2000, requestType);
        }
        try {
            InputStream newStream = urlConnection.getInputStream();
            // The earlier stream is read to its end before the new body, which keeps bytes in file
            // order.
            if (this.inputStream != null) {
                newStream = new SequenceInputStream(this.inputStream, newStream);
            }
            this.inputStream = newStream;
            return urlConnection;
        } catch (IOException e) {
            closeConnections();
            throw new HttpDataSourceException(2000, requestType, e);
        }
    }

    @Override
    public final void close() throws HttpDataSourceException {
        try {
            if (this.inputStream != null) {
                try {
                    this.inputStream.close();
                } catch (IOException e) {
                    throw new HttpDataSourceException(2000, 3, e);
                }
            }
        } finally {
            // The `finally` block clears the stream, disconnects, and ends the transfer even when
            // `inputStream.close()` throws.
            this.inputStream = null;
            closeConnections();
            if (this.opened) {
                this.opened = false;
                transferEnded();
            }
        }
    }

    @Override
    public final Uri getUri() {
        // Reports the URL of the first range request only.
        URLConnection connection = this.connection;
        if (connection == null) {
            return null;
        }
        return Uri.parse(connection.getURL().toString());
    }
}
