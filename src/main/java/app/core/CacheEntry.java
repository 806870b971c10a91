/*
 * Keeps the cache metadata of one entry: its key, server date, timestamps, TTL values, content
 * length and response headers. Entries are built from a CachedResponse or rebuilt by read, which
 * parses a HeaderStream in a fixed order and passes the values to the field-wise constructor. Both
 * constructors turn an empty server date into null.
 */
package app.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 缓存元数据。
 */
public final class CacheEntry {
    public final String etag;

    public final String serverDate;

    public final long lastModified;

    public final long softTtl;

    public final long ttlBase;

    public final long contentLength;

    /**
     * HTTP 响应头部。
     */
    public final List<HttpHeader> responseHeaders;

    /**
     * 创建数据的缓存条目。
     *
     * @param key   缓存条目的键。
     * @param entry 包含缓存头信息的响应条目。
     */
    public CacheEntry(String key, CachedResponse entry) {
        // Prefers the response's header list; when it is null, one is built from headerMap with
        // each key and value cast to String.
        List<HttpHeader> headers = entry.headerList;
        if (headers == null) {
            Map headerMap = entry.headerMap;
            headers = new ArrayList<>(headerMap.size());
            for (Map.Entry ens : (Set<Map.Entry>) headerMap.entrySet()) {
                headers.add(new HttpHeader((String) ens.getKey(), (String) ens.getValue()));
            }
        }

        this.etag = key;
        this.serverDate = "".equals(entry.serverDate) ? null : entry.serverDate;
        this.lastModified = entry.lastModified;
        this.softTtl = entry.softTtl;
        this.ttlBase = entry.ttlBase;
        this.contentLength = entry.contentLength;
        this.responseHeaders = headers;
    }

    /**
     * 重建缓存的条目
     *
     * @param xn 输入流
     */
    public static CacheEntry read(HeaderStream xn) throws IOException {
        // The stream must open with this exact int; any other value stops the read with an
        // IOException that has no message.
        if (StreamReader.readInt(xn) != 538247942) {
            throw new IOException();
        }
        String etag = StreamReader.readString(xn);
        String serverStr = StreamReader.readString(xn);
        long lastModified = StreamReader.readLong(xn);
        long softTTL = StreamReader.readLong(xn);
        long TTLBase = StreamReader.readLong(xn);
        long contentLength = StreamReader.readLong(xn);
        // Order after the leading int: etag, server date, four longs, the header count, then that
        // many name and value string pairs.
        int headerCount = StreamReader.readInt(xn);

        if (headerCount < 0) {
            throw new IOException(MiscUtils.concatInt("readHeaderList size=", headerCount));
        }
        // A count of 0 gives the immutable empty list, and the loop below then runs zero times.
        List<HttpHeader> headers = headerCount == 0
                ? Collections.<HttpHeader>emptyList()
                : new ArrayList<HttpHeader>();
        for (int i = 0; i < headerCount; ++i) {
            // Names and values are interned, so equal header strings read for many entries share
            // one instance.
            String name = StreamReader.readString(xn).intern();
            String value = StreamReader.readString(xn).intern();
            headers.add(new HttpHeader(name, value));
        }
        return new CacheEntry(etag, serverStr, lastModified,
                softTTL, TTLBase, contentLength, headers);
    }

    /**
     * 实例化实例
     *
     * @param responseHeaders HTTP 响应头部。
     */
    public CacheEntry(String etag, String serverDate, long lastModified, long softTtl, long ttlBase, long contentLength, List<HttpHeader> responseHeaders) {
        this.etag = etag;
        this.serverDate = "".equals(serverDate) ? null : serverDate;
        this.lastModified = lastModified;
        this.softTtl = softTtl;
        this.ttlBase = ttlBase;
        this.contentLength = contentLength;
        this.responseHeaders = responseHeaders;
    }

    /**
     * Neither constructor assigns it, so it starts at 0.
     */
    public long ttl;
}
