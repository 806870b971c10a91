/*
 * A mutable holder for one response. The class sets no field itself, so references start null and
 * the booleans start false until callers assign them.
 */
package app.core;

import android.os.Bundle;

import java.util.ArrayList;

public final class ResponseHolder {
    public String message;
    public String description;
    public String label;
    public boolean isEnabled;
    public ResponseListener listener;
    public ArrayList items;
    public Bundle extras;
    public RequestParams request;
    public boolean isCached;
    public Double score;
    public String url;
    public String subtitle;
    public String title;
    public Object payload;
}
