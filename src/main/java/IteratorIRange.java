import java.util.Iterator;

/**
 * Turns an Iterator into an IRange; the first element is taken when it is built.
 */
class IteratorIRange implements IRange
{
  Iterator it;
  Object item = null;     // current element
  boolean more = false;   // false once the iterator has no next

  /**
   * next() takes the first element, so current() is ready at once.
   */
  IteratorIRange(Iterator it)
  { this.it = it; next(); }

  // Steps the iterator into the next element.
  public void next()
  {
    more = it.hasNext();
    // A null element reads as null too; only hasMore tells it from the end.
    item = more ? it.next() : null;
  }

  // Returns the current element, or null if no more elements.
  public Object current()
  { return item; }

  // Returns true if there are more elements available.
  public boolean hasMore()
  { return more; }

}
