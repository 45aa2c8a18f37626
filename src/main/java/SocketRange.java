class SocketRange implements IRange
{
  AsciiSocket as;
  boolean connected = false;
  IRange it;
  String id;

  public SocketRange(String id)
  { this(id, AsciiSocket.DEFAULT_PORT); }

  public SocketRange(String id, int port)
  {
    as = new AsciiSocket();
    // An empty id selects server mode; any other id is taken as the host name to reach.
    if (id.equals(""))
    {
      // Server side:
      if (as.listenOn(port))
      {
        as.writeLine(id + "ready to talk.");
        connected = true;
      }
    } else {
      // Client side:
      if (as.connectTo(id, port))
      {
        as.writeLine(id + " connected to you.");
        connected = true;
      }
    }

    // Built even when connecting failed, so hasMore() is then simply false.
    it = as.lineIRange();
  }

  public boolean hasMore()
  {
    // Once the underlying range is exhausted, connected stays false.
    if (!it.hasMore())
    { connected = false; return false; }
    else
      return true;
  }

  // Returns the current element, or null if no more elements.
  public Object current()
  { return it.current(); }

  // Steps the iterator into the next element.
  public void next()
  { it.next(); }

  public void disconnect()
  {
    // Closing the socket makes the pending line read fail, which ends iteration.
    try
    { as.socket.close(); }
    catch (Exception e) { }
  }

}
