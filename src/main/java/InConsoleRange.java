import edu.neu.ccs.XString;
import edu.neu.ccs.console.ConsoleAware;

import java.io.IOException;

class InConsoleRange implements IRange, ConsoleAware
{

  protected String s;            // current line
  /**
   * Starts true and is cleared in the constructor before the first read.
   */
  protected boolean closed = true; // flag if we're done
  protected boolean submitted = false;

  InConsoleRange()
  { closed = false; next(); }

  // Steps the iterator into the next element.
  public void next()
  { submitted = false; read(); submitted = true; }

  // Returns the current element, or null if no more elements.
  public Object current()
  { return (submitted && !closed) ? s : null; }

  // Returns true if there are more elements available.
  public boolean hasMore()
  { return (submitted && !closed); }

  // Prompts for and accepts a string from the console.
  // At the end of input, the iteration is done.
  public void read()
  {
    try
    {
      s = requestString("Type in a line: ");
      submitted = true;
    }
    catch(IOException e)
    { console.out.println(e.getMessage()); }
  }

  // Reads a line from the console into an XString; closes the
  // range and throws when the input has ended.
  public String requestString(final String prompt)
 throws IOException
  {
    XString temp = new XString();
    boolean more = console.in.reading(prompt, temp);
    if (more)
      return temp.getValue();
    else
    {
      // Setting closed before throwing makes hasMore false once input ends.
      closed = true;
      throw new IOException("End of input.");
    }
  }

}
