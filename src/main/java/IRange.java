/**
 * Cursor-style iteration: read current(), then call next() to advance.
 */
interface IRange
{

  // Steps the iterator into the next element.
  public void next();

  // Returns the current element, or null if no more elements.
  public Object current();

  // Returns true if there are more elements available.
  public boolean hasMore();

}
