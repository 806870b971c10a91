package app.core;

import java.util.List;
import java.util.RandomAccess;

/**
 * A {@link WrappedList} that also implements the {@link RandomAccess} interface.
 */
@SuppressWarnings("serial")
public final class RandomAccessList extends WrappedList
    implements RandomAccess {

  /**
   * All arguments pass through unchanged. This class only adds the RandomAccess marker.
   */
  public RandomAccessList(BackedMultimap collection, Object array, List list,
      WrappedList parent) {
    super(collection, array, list, parent);
  }
}
