/*
 * Streams an HTTP resource by sending successive GET requests with Range headers of about
 * chunkSize bytes each, and chains every new response body onto the current input stream so reads
 * see one continuous byte sequence. open sends the first range request, parses Content-Range to
 * learn how many bytes to deliver and where the whole range ends, and reports the transfer start.
 * read then requests the next range whenever a read would come within readAheadBytes of the last
 * byte requested so far. Every opened connection stays queued until close or an error path
 * disconnects them all. open must run before read, which relies on the stream and range fields it
 * sets.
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
import java.util.ArrayDeque;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HttpRangeDataSource extends TransferSourceBase implements HttpSource {

    /**
     * Matches a complete Content-Range value such as "bytes 0-1023/5000", capturing start, end and
     * total; a total written as "*" does not match, so open fails.
     */
    public static final Pattern CONTENT_RANGE_PATTERN = Pattern.compile("^bytes (\\d+)-(\\d+)/(\\d+)$");

    /**
     * Spec from the last open; makeConnection reads its uri for every range request.
     */
    public StreamSpec dataSpec;

    public final RequestProperties requestProperties;
    public InputStream inputStream;
    public final long chunkSize;
    public final int readTimeoutMillis;

    public final int connectTimeoutMillis;

    public final long readAheadBytes;

    /**
     * Bytes returned by read since the last open, counted from openPosition.
     */
    public long bytesRead;
    public int responseCode;
    public boolean opened;

    /**
     * Absolute byte offset at which the last open started.
     */
    public long openPosition;

    public final String userAgent;
    /**
     * Number of bytes open promised to deliver; read returns -1 once bytesRead reaches it.
     */
    public long bytesToRead;

    /**
     * Absolute offset of the last byte requested so far; no read goes past it.
     */
    public long requestedEnd;

    /**
     * Absolute offset of the last byte this source may request, the upper limit for further
     * chunks.
     */
    public long rangeEnd;

    /**
     * Connections opened and not yet disconnected, in opening order; closeConnections empties it.
     */
    public final ArrayDeque connections;
    /**
     * Connection of the first range request made by open, used for response headers and the URI;
     * cleared whenever all connections are closed.
     */
    public HttpURLConnection connection;

    /**
     * A null or empty user agent is rejected before any field is set; a non-null listener is
     * registered for transfer events.
     */
    public HttpRangeDataSource(String userAgent, MediaPlayerController listener, int connectTimeoutMillis, int readTimeoutMillis, long chunkSize, long readAheadBytes) {
        super(true);
        if (!TextUtils.isEmpty(userAgent)) {
            this.userAgent = userAgent;
            this.requestProperties = new RequestProperties();
            this.connectTimeoutMillis = connectTimeoutMillis;
            this.readTimeoutMillis = readTimeoutMillis;
            this.connections = new ArrayDeque();
            this.chunkSize = chunkSize;
            this.readAheadBytes = readAheadBytes;
            if (listener != null) {
                addTransferListener(listener);
                return;
            }
            return;
        }
        ProtocolUtil.invalidArgument();
        throw null;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws HttpSourceException {
        // A zero-length request returns 0 without touching the stream, even at the end of the
        // data.
        if (length == 0) {
            return 0;
        }
        try {
            long toRead = this.bytesToRead;
            long alreadyRead = this.bytesRead;
            // Every promised byte has been delivered, so end of input is signalled.
            if (toRead - alreadyRead == 0) {
                return -1;
            }
            long readPosition = this.openPosition + alreadyRead;
            long requested = length;
            long readAhead = this.readAheadBytes;
            long end = this.requestedEnd;
            long nextStart = end + 1;
            // Fetch the next chunk once this read comes within the read-ahead margin of the fetched range
            if (readPosition + requested + readAhead > nextStart) {
                long lastByte = this.rangeEnd;
                // Nothing more is requested once everything up to rangeEnd has been asked for.
                if (end < lastByte) {
                    // Example: chunkSize 1000, readAhead 100, requestedEnd 999, rangeEnd 4999 and
                    // a 50-byte read at position 960 give 960+50+100 > 1000, so end = min(4999,
                    // max(1000+1000-100-1, 1000+50-1)) = 1899 and bytes 1000-1899 are requested;
                    // the second term makes sure the current read always fits.
                    end = Math.min(lastByte, Math.max(this.chunkSize + nextStart - readAhead + -1L, -1L + (nextStart + requested)));
                    makeConnection(2, nextStart, end);
                    // Updated only after makeConnection returns, so a failed request leaves the
                    // previous end in place.
                    this.requestedEnd = end;
                }
            }
            // The length is capped so a read never crosses requestedEnd; the chained stream may
            // return fewer bytes than asked.
            int read = this.inputStream.read(buffer, offset, (int) Math.min(requested, end + 1 - this.openPosition - this.bytesRead));
            if (read != -1) {
                this.bytesRead += read;
                bytesTransferred(read);
                return read;
            }
            // A stream that ends before requestedEnd counts as an unexpected end and is wrapped by
            // the catch below.
            throw new EOFException();
        } catch (IOException e) {
            // I/O failures here, including the EOFException above, are rethrown with type 2.
            throw new HttpSourceException(2000, 2, e);
        }
    }

    @Override
    public final long open(StreamSpec spec) throws HttpSourceException {
        this.dataSpec = spec;
        // Resetting bytesRead first makes read count from the new position.
        this.bytesRead = 0L;
        long position = spec.position;
        long length = spec.length;
        long chunk = this.chunkSize;
        // The first request covers chunkSize bytes, or fewer when a shorter length is given:
        // position 500, length 300 and chunk 1000 give end 799, while length -1 gives end 1499.
        long firstEnd = (length != -1 ? Math.min(chunk, length) : chunk) + position + (-1);
        this.openPosition = position;
        // Type 1 tags failures raised while opening.
        HttpURLConnection makeConnection = makeConnection(1, position, firstEnd);
        this.connection = makeConnection;
        String headerField = makeConnection.getHeaderField("Content-Range");
        contentRange:
        if (!TextUtils.isEmpty(headerField)) {
            Matcher matcher = CONTENT_RANGE_PATTERN.matcher(headerField);
            // A value that matches but whose numbers overflow a long is logged and falls through
            // to the invalid-range exception.
            if (matcher.find()) {
                long parsedEnd;
                long parsedTotal;
                try {
                    Long.parseLong(matcher.group(1));
                    parsedEnd = Long.parseLong(matcher.group(2));
                    parsedTotal = Long.parseLong(matcher.group(3));
                } catch (NumberFormatException e) {
                    Config.error("Unexpected Content-Range [" + headerField + "]");
                    break contentRange;
                }
                // With a known length, the limit is the larger of the server's returned end and
                // the last byte of that length: position 500, length 300 and returned end 799 give
                // rangeEnd 799.
                if (length != -1) {
                    this.bytesToRead = length;
                    this.rangeEnd = Math.max(parsedEnd, this.openPosition + length + (-1));
                } else {
                    // With unknown length, everything from position to the end of the resource is
                    // delivered: total 5000 and position 500 give 4500 bytes and rangeEnd 4999.
                    this.bytesToRead = parsedTotal - this.openPosition;
                    this.rangeEnd = parsedTotal - 1;
                }
                // Read-ahead bookkeeping starts from the end the server actually returned, which
                // may be less than requested.
                this.requestedEnd = parsedEnd;
                this.opened = true;
                transferStarted(spec);
                return this.bytesToRead;
            }
        }
        // Reached when the header is missing, empty, malformed or unparsable; the connection stays
        // queued until close.
        throw new BadResponseException("Invalid content range: " + headerField, 2000, 1);
    }

    @Override
    public final Map getResponseHeaders() {
        HttpURLConnection httpURLConnection = this.connection;
        if (httpURLConnection == null) {
            return null;
        }
        return httpURLConnection.getHeaderFields();
    }

    @Override
    public final Uri getUri() {
        HttpURLConnection httpURLConnection = this.connection;
        if (httpURLConnection == null) {
            return null;
        }
        return Uri.parse(httpURLConnection.getURL().toString());
    }

    /**
     * Disconnects every queued connection in order, logging a failing disconnect and carrying on
     * with the rest, then clears the open-time connection reference.
     */
    public final void closeConnections() {
        while (true) {
            ArrayDeque arrayDeque = this.connections;
            if (!arrayDeque.isEmpty()) {
                HttpURLConnection httpURLConnection = (HttpURLConnection) arrayDeque.remove();
                try {
                    httpURLConnection.disconnect();
                } catch (Exception e) {
                    Config.logException();
                }
            } else {
                this.connection = null;
                return;
            }
        }
    }

    /**
     * Opens one GET request for the inclusive byte range start to end and tags any exception with
     * type. Request properties set by callers are applied first, so the Range, User-Agent and
     * Accept-Encoding values set after them replace any of the same name.
     */
    public final HttpURLConnection makeConnection(int type, long start, long end) throws HttpSourceException {
        String url = this.dataSpec.uri.toString();
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(this.connectTimeoutMillis);
            connection.setReadTimeout(this.readTimeoutMillis);
            for (Map.Entry entry : (Set<Map.Entry>) this.requestProperties.snapshot().entrySet()) {
                connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }
            connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
            connection.setRequestProperty("User-Agent", this.userAgent);
            // Identity encoding keeps offsets in the body aligned with the requested byte range.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestMethod("GET");
            connection.connect();
            // Queued only after connect succeeds, so a failed connect leaves nothing to
            // disconnect.
            this.connections.add(connection);
        } catch (IOException e) {
            String target = String.valueOf(url);
            throw new HttpSourceException("Unable to connect to ".concat(target), e, 2000, type);
        }
        String url2 = this.dataSpec.uri.toString();
        int code;
        try {
            code = connection.getResponseCode();
            this.responseCode = code;
        } catch (IOException e) {
            // From here on, a failure disconnects every queued connection, not just this one.
            closeConnections();
            String target = String.valueOf(url2);
            throw new HttpSourceException("Unable to connect to ".concat(target), e, 2000, type);
        }
        // Only 2xx codes are accepted; any other code drops all connections and fails with the
        // code in the message.
        if (code < 200 || code > 299) {
            connection.getHeaderFields();
            closeConnections();
            throw new BadResponseException(Concat.appendInt("Response code: ", this.responseCode), 2000, type);
        }
        try {
            InputStream stream = connection.getInputStream();
            // Chain the new range onto the stream still being read
            this.inputStream = this.inputStream != null ? new SequenceInputStream(this.inputStream, stream) : stream;
            return connection;
        } catch (IOException e) {
            closeConnections();
            throw new HttpSourceException(2000, type, e);
        }
    }

    @Override
    public final void close() throws HttpSourceException {
        try {
            InputStream inputStream = this.inputStream;
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    throw new HttpSourceException(2000, 3, e);
                }
            }
        } finally {
            this.inputStream = null;
            closeConnections();
            if (this.opened) {
                this.opened = false;
                transferEnded();
            }
        }
    }
}
