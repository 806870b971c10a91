/*
 * Plain mutable holder for a type byte, flag, count, timestamp, payload and length, with no logic.
 */
package app.core;

public final class ResponseData {
    public byte type;
    public boolean isEnabled;
    public int count;
    public long timestamp;
    public byte[] payload;
    public int length;
}
