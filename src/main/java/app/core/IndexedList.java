/*
 * A List that also declares RandomAccess and adds atIndex, which returns another IndexedList.
 */
package app.core;

import java.util.List;
import java.util.RandomAccess;

public interface IndexedList<E> extends List<E>, RandomAccess {

    IndexedList<E> atIndex(int index);
}
