/*
 * Set base class whose mode, fixed at construction, picks how removeAll works; retainAll acts the
 * same in every mode. Mode 0 loops over whichever side is cheaper, and other modes hand off to
 * CoroutineLauncher.removeAllFrom.
 */
package app.core;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public abstract class SwitchableSet extends AbstractSet {
  public final int mode;
  public SwitchableSet(int mode) {
    this.mode = mode;
  }
  @Override
   public boolean removeAll(Collection collection) {
    switch (mode) {
     case 0: {
      // getClass() throws a NullPointerException for a null collection before anything is removed.
      collection.getClass();
      if (collection instanceof ViewCollection)
        collection = ((ViewCollection)collection).asSet();
    boolean flag = false;
    // Non-sets, and sets no larger than this one, are walked and each element is removed. For
    // example, a 3-element argument against 10 entries costs 3 remove calls.
    if (!(collection instanceof Set) || ((Collection) (collection)).size() <= size())
    { for (Object o1 : ((Collection)collection))
          flag |= ((SwitchableSet)this).remove(o1);
      return flag;
    } else
    {
      // The other set is larger: walk this set instead.
      Iterator<?> i1 = ((SwitchableSet)this).iterator();
    do
    {
      if (!i1.hasNext())
        break;
      if (((Collection)collection).contains(i1.next()))
      {
        i1.remove();
        flag = true;
      }
    } while (true);
        return flag;

    }}
     default: {
   return CoroutineLauncher.removeAllFrom(this, collection); }}}

 @Override
 public boolean retainAll(Collection collection) {
    switch (mode) {
     case 0: {
      collection.getClass();
        return super.retainAll(collection); }
     default: {
      collection.getClass();
      return super.retainAll(collection); }}}
}
