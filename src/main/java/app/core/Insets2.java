package app.core;

import androidx.recyclerview.widget.RcmGOM;

public final class Insets2 {
    public int bottom;
    public int left;
    public int right;
    public int top;
    public RcmGOM recycler;
}
