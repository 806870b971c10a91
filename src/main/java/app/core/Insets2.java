/*
 * Holds four integer inset values together with a RecyclerView view holder.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

public final class Insets2 {
    public int bottom;
    public int left;
    public int right;
    public int top;
    public RecyclerView.ViewHolder recycler;
}
