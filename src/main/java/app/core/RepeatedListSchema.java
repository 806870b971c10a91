/*
 * Reads, replaces and merges list-valued message fields addressed by a raw memory offset through
 * UnsafeAccess. getMutableList hands back a list that can be appended to, swapping in a new or
 * copied list whenever the stored one is empty or read-only. makeImmutable freezes the field
 * again, and mergeListsAt appends one message's list onto another's.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RepeatedListSchema extends ListFieldAccessor {
    /**
     * Runtime class of a Collections.unmodifiableList wrapper, used to recognise wrapped lists by
     * their type.
     */
    public static final Class UNMODIFIABLE_LIST_CLASS = Collections.unmodifiableList(Collections.EMPTY_LIST).getClass();

    public static List getMutableList(long offset, Object message, int length) {
        List list = (List) UnsafeAccess.getObject(offset, message);
        // An empty field is always replaced, even if it is already mutable, with a new list of the
        // matching kind sized to length.
        if (list.isEmpty()) {
            List lazyArrayList = list instanceof LazyList ? new LazyArrayList(length) : ((list instanceof PrimitiveCollection) && (list instanceof ResizableList)) ? ((ResizableList) list).copyWithCapacity(length) : new ArrayList(length);
            UnsafeAccess.putObject(message, offset, lazyArrayList);
            return lazyArrayList;
        }
        if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(list.getClass())) {
            // Example: a wrapped list of 3 items with length 10 becomes an ArrayList with capacity
            // 13 that holds those 3 items.
            ArrayList arrayList = new ArrayList(list.size() + length);
            arrayList.addAll(list);
            UnsafeAccess.putObject(message, offset, arrayList);
            return arrayList;
        }
        if (list instanceof UnmodifiableLazyList) {
            LazyArrayList lazyList = new LazyArrayList(((UnmodifiableLazyList) list).source.size() + length);
            lazyList.addAll((UnmodifiableLazyList) list);
            UnsafeAccess.putObject(message, offset, lazyList);
            return lazyList;
        }
        if (((list instanceof PrimitiveCollection) && (list instanceof ResizableList)) && !((BaseResizableList) ((ResizableList) list)).mutable) {
            ResizableList mutable = ((ResizableList) list).copyWithCapacity(list.size() + length);
            UnsafeAccess.putObject(message, offset, mutable);
            return mutable;
        }
        // Lists that are already mutable are returned as stored, with no copy.
        return list;
    }

    @Override
    public final void makeImmutable(long offset, Object message) {
        List list = (List) UnsafeAccess.getObject(offset, message);
        if (list instanceof LazyList) {
            list = ((LazyList) list).unmodifiableView();
        } else if (!UNMODIFIABLE_LIST_CLASS.isAssignableFrom(list.getClass())) {
            if ((list instanceof PrimitiveCollection) && (list instanceof ResizableList)) {
                ResizableList resizableList = (ResizableList) list;
                // Primitive lists are frozen in place by clearing their flag, so nothing is
                // written back to the field.
                if (((BaseResizableList) resizableList).mutable) {
                    ((BaseResizableList) resizableList).mutable = false;
                    return;
                }
                return;
            }
            list = Collections.unmodifiableList(list);
        } else {
            return;
        }
        UnsafeAccess.putObject(message, offset, list);
    }

    @Override
    public final List mutableListAt(long offset, Object message) {
        return getMutableList(offset, message, 10);
    }

    @Override
    public final void mergeListsAt(ProtoMessage target, Object source, long offset) {
        List list = (List) UnsafeAccess.getObject(offset, source);
        List mutableList = getMutableList(offset, target, list.size());
        int size = mutableList.size();
        int size2 = list.size();
        if (size > 0 && size2 > 0) {
            mutableList.addAll(list);
        }
        // When the target was empty, the field is set to the source's own list object, so both
        // messages then share it. For example, target [] with source [a, b] leaves the target
        // referencing the source's list, while target [x] with source [a] becomes [x, a].
        if (size > 0) {
            list = mutableList;
        }
        UnsafeAccess.putObject(target, offset, list);
    }
}
