import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;

/**
 * Wraps a Socket for line-oriented text exchange; streams are fetched lazily on first read or
 * write and reused until the socket is replaced.
 */
class AsciiSocket {

  // Sometimes we want to know that the socket is not connected.
  // Note that java is not smart enough to report a missing or
  // closed socket read.
  static class NotConnectedException extends Exception
  {
    /**
     * Kept so a handler can tell which AsciiSocket lost its connection.
     */
    private final AsciiSocket owner;
    NotConnectedException(AsciiSocket owner)
    { this.owner = owner; }
  }

  // So we can use an AsciiSocket more cleanly in a for loop
  class AsciiSocketIterator implements Iterator
  {
    AsciiSocket as;
    Object nextItem = null;
    boolean hasNext;

    AsciiSocketIterator(AsciiSocket as)
    { this.as = as; }

    public boolean hasNext()
    {
      // A line already read but not yet taken by next() is kept, so repeated hasNext() calls never
      // consume extra input.
      if(nextItem == null)
      {
        try {
          // Blocks until a whole line arrives; any disconnect or end of stream ends the iteration
          // for good.
          nextItem = as.readLine();
          hasNext = true;
        }
        catch (AsciiSocket.NotConnectedException e)
        { nextItem = null; hasNext = false; }
      }
      return hasNext;
    }

    public Object next()
    {
      // Calling next() without hasNext() first returns null rather than reading.
      Object ret = nextItem;
      nextItem = null;
      return ret;
    }

    public void remove() throws UnsupportedOperationException
    { throw new UnsupportedOperationException(); }
  }

  Socket socket;  // socket we're wrapping
  /**
   * Checked and set by readTo so only one reader builds a line at a time.
   */
  boolean IN_USE = false; // we can only use one rdr at a time

  public static int DEFAULT_PORT = 1234;
  public static String NEW_LINE = "\n"; // default new line marker

  InputStream in = null;  // streams we'll be reading/writing from
  OutputStream out = null;

  AsciiSocket(Socket s)
  { socket = s; }

  AsciiSocket()
  { this(new Socket()); }

  // Connect to a specified computer
  public boolean connectTo(String host, int port)
  {
    try
    {
      // Replaces the current socket; the streams cached from it are dropped so the new one's are
      // fetched.
      socket = new Socket(host, port);
      in = null; out = null;
      return true;
    }
    catch(Exception e)
    { return false; }
  }

  // Connect to a specfied computer on a default port
  public boolean connectTo(String host)
  { return connectTo(host, DEFAULT_PORT); }

  // Make the AsciiSocket open a ServerSocket
  // and wait for another computer to connect to it
  public boolean listenOn(int port)
  // This is called by listenOn() with no args.
  {
    try
    {
      // create a server socket to wait for a client to connect.
      ServerSocket ss = new ServerSocket(port);
      // The server socket is closed once one client is accepted, so each call serves exactly one
      // connection.
      boolean ret = listenOn(ss);
      ss.close();
      return ret;
    }
    catch(Exception e)
    { return false; }
  }

  public boolean listenOn()
  // This is just a shortcut... equivalent to listenOn(DEFAULT_PORT)
  { return listenOn(DEFAULT_PORT); }

  // Although there must be a ServerSocket active someplace,
  // there is no need for this socket to be the one that is
  // doing the accept() listening. Different ServerSockets 
  // may be used one after another by multiple AsciiSocket
  // objects.
  public boolean listenOn(ServerSocket s)
  {
    try
    {
      // wait for a client to connect.
      socket = s.accept();
      in = null; out = null;
      return true;
    }
    catch(Exception e)
    { return false; }
  }

  public void close()
  {
    try
    { socket.close(); }
    catch(Exception e)
    { System.out.println(e.getMessage()); }
  }

  // We' make it so the in/out streams only get filled when needed
  private void fillStreams()
  throws NotConnectedException
  {
    if(socket.isBound() && socket.isConnected()
    && !socket.isClosed())
    {
      // Both streams are fetched together the first time for each socket; later calls only recheck
      // the connection state.
      if(in == null || out == null)
      try
      {
        in = socket.getInputStream();
        out = socket.getOutputStream();
      }
      catch(Exception e)
      { throw new NotConnectedException(this); }
    }
    else
    { throw new NotConnectedException(this); }
  }

  // Read a single character
  public char readChar()
  throws NotConnectedException
  {
    fillStreams();
    int read = 0;
    try
    { read = in.read(); }
    catch(Exception e)
    { throw new NotConnectedException(this); }
    // End of stream is reported as a lost connection, never as a character.
    if(read == -1)
    { throw new NotConnectedException(this); }
    // Each byte maps to one char, so multi-byte text is split into separate chars.
    return (char)read;
  }

  // Fill a string with input until it ends with the given string.
  public String readTo(String to)
  throws NotConnectedException
  {
    // currently in-use indicator will keep us from reading
    // with multiple threads at the same time, since that
    // might mess up reading a line.
    try
    {
      // wait needs this object's monitor; without it an exception is thrown and silently ignored,
      // so the loop ends at once.
      while(IN_USE) {wait(100);}
    }
    catch(Exception e)
    { }
    IN_USE = true; // get-followed-by-set is not truly atomic

    // read characters until we get the 'newline' string
    String current = "";
    // The terminator stays in the result; a peer that closes mid-line makes readChar throw and the
    // partial text is lost.
    while(!current.endsWith(to))
    { current += readChar(); }

    IN_USE = false; // if we throw exceptions this won't happen...
    return current;
  }

  public String readLine()
  throws NotConnectedException
  {
    String line = readTo(NEW_LINE);
    // Strips the trailing NEW_LINE added by readTo, e.g. "hi\n" becomes "hi".
    line = line.substring(0, line.lastIndexOf(NEW_LINE));
    return line;
  }

  public boolean write(String s)
  {
    try
    { fillStreams(); out.write(s.getBytes()); return true; }
    catch(Exception e)
    { return false; }
  }

  public boolean writeLine(String s)
  { return write(s+NEW_LINE); }

  Iterator lineIterator()
  { return new AsciiSocketIterator(this); }

  IRange lineIRange()
  { return new IteratorIRange(lineIterator()); }

}
