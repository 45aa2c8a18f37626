/*
 * Runs each TestSuite job on a fresh thread with System.in replaced by fixed text and System.out
 * captured, then checks the printed text. Socket jobs get a free port chosen before each test and
 * stored in AsciiSocket.DEFAULT_PORT, and the test plays the other side: peer() connects to a
 * listening job, and server() accepts from a ServerSocket the test opened on that port. System.in
 * and System.out are swapped for the whole process, so only one job may run through start at a
 * time.
 */
import static org.junit.jupiter.api.Assertions.*;

import edu.neu.ccs.gui.BufferedPanel;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Runs each job of TestSuite with its console input fed in and its output read back;
 * socket jobs get a peer on a free loopback port.
 */
@Timeout(value = 20, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class TestSuiteTest
{
  static TestSuite suite;

  @BeforeAll
  static void openWindow()
  { suite = new TestSuite(); }

  @BeforeEach
  void freePort() throws Exception
  {
    // Port 0 lets the system pick an unused port; the socket closes at the end of the try, leaving
    // the port free for the job to open.
    try (ServerSocket s = new ServerSocket(0))
    { AsciiSocket.DEFAULT_PORT = s.getLocalPort(); }
  }

  // Runs a job on its own thread with the given console input; the result is what it printed.
  static CompletableFuture<String> start(String input, Runnable job)
  {
    // The executor starts a new thread per job rather than using the common pool, so a job that
    // blocks on input holds no shared worker.
    return CompletableFuture.supplyAsync(() ->
    {
      InputStream in = System.in;
      PrintStream out = System.out;
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      System.setIn(new ByteArrayInputStream(input.getBytes()));
      System.setOut(new PrintStream(buf, true));
      // The finally restores the streams even when the job throws; the exception then comes out of
      // the future, wrapped by get, which is how consoleRangeIntegers reaches the
      // NumberFormatException through getCause.
      try
      { job.run(); }
      finally
      { System.setIn(in); System.setOut(out); }
      return buf.toString();
    }, r -> new Thread(r).start());
  }

  static String run(String input, Runnable job) throws Exception
  { return start(input, job).get(10, TimeUnit.SECONDS); }

  // A client of the job's server socket, connecting once the job listens.
  static AsciiSocket peer() throws Exception
  {
    AsciiSocket as = new AsciiSocket();
    // The job may not be listening yet, so connecting is retried every 50 ms, about 5 seconds in
    // all, before the test fails.
    for (int i = 0; !as.connectTo("localhost"); i++)
    { assertTrue(i < 100, "job never listened"); Thread.sleep(50); }
    // Reads on the socket then block at most 5 seconds, well inside the 20-second test timeout.
    as.socket.setSoTimeout(5000);
    return as;
  }

  // A server for a client job, accepting its one connection.
  static AsciiSocket server(ServerSocket ss) throws Exception
  {
    // Accepting waits at most 5 seconds for the client job to connect.
    ss.setSoTimeout(5000);
    AsciiSocket as = new AsciiSocket();
    assertTrue(as.listenOn(ss));
    as.socket.setSoTimeout(5000);
    return as;
  }

  @Test
  void isNumber() throws Exception
  {
    String out = run("", suite::TestIsNumber);
    // Counting pieces after splitting on ": ok" gives its number of occurrences, because each
    // printed line ends in a newline and no trailing piece is empty: "a: ok\nb: ok\n" splits into
    // "a", "\nb" and "\n", so 3 - 1 = 2.
    assertEquals(4, out.split(": ok").length - 1, out);
    assertFalse(out.contains("FAILED"), out);
  }

  @Test
  void consoleRangeEchoEndsAtEndOfInput() throws Exception
  {
    // The empty middle line must still be echoed, as "You typed: " with nothing after it.
    String out = run("a\n\nb c\n", suite::TestInConsoleRangeEcho);
    assertTrue(out.contains("You typed: a\n") && out.contains("You typed: \n")
               && out.contains("You typed: b c\n"), out);
    assertTrue(out.endsWith("End of input.\n"), out);
  }

  @Test
  void consoleRangeReply() throws Exception
  {
    String out = run("question\nanswer\n", suite::TestInConsoleRangeReply);
    assertTrue(out.contains("Received from input stream: question")
               && out.contains("Posted to output stream: answer"), out);
  }

  @Test
  void consoleRangeIntegers() throws Exception
  {
    // Each number typed is echoed doubled: 21 gives 42 and -4 gives -8.
    String out = run("21\n-4\n", suite::TestInConsoleRangeIntegers);
    assertTrue(out.contains("You typed: 42\n") && out.contains("You typed: -8\n"), out);
    Exception e = assertThrows(Exception.class, () -> run("abc\n", suite::TestInConsoleRangeIntegers));
    assertInstanceOf(NumberFormatException.class, e.getCause());
  }

  // Every number from 0 to 100 in turn: too low before the secret, BINGO on it, too high after.
  @Test
  void numberGameReplies() throws Exception
  {
    // numbers() feeds 101 guesses, 0 to 100; with the prompts removed that is one reply per guess
    // plus the closing line, 102 lines, and the pattern allows exactly one BINGO.
    String out = run(numbers(), suite::TestNumberGame).replace("Type in a line: ", "");
    assertTrue(out.matches("(Guess too low\n)*BINGO!!!\n(Guess too high\n)*End of input.\n"), out);
    assertEquals(102, out.split("\n").length);
  }

  static String numbers()
  {
    StringBuilder in = new StringBuilder();
    for (int i = 0; i <= 100; i++)
      in.append(i).append('\n');
    return in.toString();
  }

  @Test
  void elizaKeywordRowsAndFallback() throws Exception
  {
    String out = run("Why is it?\nwho\n  WHERE now\nhello why\n\n", suite::TestEliza);
    String[] lines = out.split("\n");
    // Expected answer row per input line: the keyword is found in any case and after leading
    // spaces, while "hello why" and the empty line both fall to row 3.
    int[] rows = {0, 1, 2, 3, 3};
    for (int i = 0; i < rows.length; i++)
    {
      // The answer is the text after the last colon; it must be one of entries 1 to 3 of its row,
      // since subList excludes index 4.
      String answer = lines[i].substring(lines[i].lastIndexOf(':') + 1).trim();
      assertTrue(Arrays.asList(Eliza.answers[rows[i]]).subList(1, 4).contains(answer), out);
    }
  }

  // Board cells of the panel whose centre has the colour c.
  static int cells(BufferedPanel p, Color c)
  {
    int n = 0;
    // Samples the centre of each 30-pixel cell, at 15, 45 and on to 285, which matches showBoard
    // on a 300-pixel panel with 10 columns: min(300, 300) / 10 = 30.
    for (int x = 15; x < 300; x += 30)
      for (int y = 15; y < 300; y += 30)
        if (p.getBuffer().getRGB(x, y) == c.getRGB())
          n++;
    return n;
  }

  @Test
  void battleShipsReplies()
  {
    BattleShips b = new BattleShips(10);
    BufferedPanel panel = new BufferedPanel(300, 300);
    b.showBoard(panel);
    // Unhit ship squares are drawn as sea, so all 100 cells are blue before any guess.
    assertEquals(100, cells(panel, Color.BLUE));   // ships hidden

    // Indexing by reply code needs each code to be below 6.
    int[] count = new int[6];
    for (int x = 0; x < 10; x++)
      for (int y = 0; y < 10; y++)
      {
        int r = b.replyToGuess(x, y);
        if (r == PlayBattleShips.WIN)
          assertEquals(13, count[PlayBattleShips.HIT]);
        count[r]++;
        // A square already guessed, hit or missed, answers REPEAT.
        assertEquals(PlayBattleShips.REPEAT, b.replyToGuess(x, y));
      }
    // 100 squares minus 14 ship squares leaves 86 misses.
    assertEquals(86, count[PlayBattleShips.MISS]);
    assertEquals(1, count[PlayBattleShips.WIN]);
    b.showBoard(panel);
    assertEquals(14, cells(panel, Color.RED));
    assertEquals(86, cells(panel, Color.WHITE));
  }

  // Row 0 is out of range and asked again; then every square in turn until the game is won.
  @Test
  void battleShipsGame() throws Exception
  {
    // Row 0 is rejected only after the column 5 is also asked for; then all 100 squares are given
    // as row and column pairs from 1 to 10.
    StringBuilder in = new StringBuilder("0\n5\n");
    for (int row = 1; row <= 10; row++)
      for (int col = 1; col <= 10; col++)
        in.append(row).append('\n').append(col).append('\n');
    String out = run(in.toString(), suite::TestBattleShips);
    assertTrue(out.contains("Guess the row:Guess the column:Incorrect guess - try again."), out);
    assertTrue(out.endsWith("I win!!!\n"), out);
    // The game draws onto the shared JPFalt.window, so the 14 hits show there as red cells.
    assertEquals(14, cells(JPFalt.window, Color.RED));
  }

  @Test
  void socketServerEchoesUntilDisconnect() throws Exception
  {
    CompletableFuture<String> job = start("", suite::TestSocketServer);
    AsciiSocket peer = peer();
    assertTrue(peer.readLine().startsWith("Hi im an example echo server socket"));
    peer.writeLine("hello");
    assertEquals("You typed: hello", peer.readLine());
    // Sending "Disconnect" is still echoed, after which the job closes the connection and the next
    // read fails.
    peer.writeLine("Disconnect");
    assertEquals("You typed: Disconnect", peer.readLine());
    assertThrows(AsciiSocket.NotConnectedException.class, peer::readLine);
    assertTrue(job.get(10, TimeUnit.SECONDS).endsWith("hello\nDisconnect\nDisconnected\n"));
  }

  // The peer disconnecting ends the job's line range.
  @Test
  void simpleSocketEcho() throws Exception
  {
    // The console line "me" is used in the job's greeting, "me ready".
    CompletableFuture<String> job = start("me\n", suite::TestSimpleSocketEcho);
    AsciiSocket peer = peer();
    assertEquals("me ready", peer.readLine());
    peer.writeLine("x");
    assertEquals("You typed: x", peer.readLine());
    peer.close();
    assertTrue(job.get(10, TimeUnit.SECONDS).endsWith("x\nDisconnected\n"));
  }

  @Test
  void socketClient() throws Exception
  {
    // The test's ServerSocket must be listening on DEFAULT_PORT before the client job starts; it
    // closes when the try ends.
    try (ServerSocket ss = new ServerSocket(AsciiSocket.DEFAULT_PORT))
    {
      // The console gives the host name, then "bye", the line the job sends back after it receives
      // "Disconnect".
      CompletableFuture<String> job = start("localhost\nbye\n", suite::TestSocketClient);
      AsciiSocket srv = server(ss);
      assertTrue(srv.readLine().startsWith("Hi im an example echo client socket"));
      srv.writeLine("Disconnect");
      assertEquals("bye", srv.readLine());
      assertThrows(AsciiSocket.NotConnectedException.class, srv::readLine);
      String out = job.get(10, TimeUnit.SECONDS);
      assertTrue(out.contains("Recived line from socket: Disconnect") && out.endsWith("Disconnected\n"), out);
    }
  }

  @Test
  void clientNumberGame() throws Exception
  {
    try (ServerSocket ss = new ServerSocket(AsciiSocket.DEFAULT_PORT))
    {
      CompletableFuture<String> job = start("localhost\n42\n", suite::TestClientNumberGame);
      AsciiSocket srv = server(ss);
      assertEquals("Ready to play the game.", srv.readLine());
      srv.writeLine("Your guess?");
      assertEquals("42", srv.readLine());
      // Closing the server side ends the client job, which then prints "Disconnected".
      srv.close();
      String out = job.get(10, TimeUnit.SECONDS);
      assertTrue(out.contains("Client received: Your guess?") && out.endsWith("Disconnected\n"), out);
    }
  }

  // Guesses typed on the job's console; the peer gets the replies, the last being BINGO.
  // A line that is not a number, empty or not, sends the previous guess again.
  @Test
  void socketNumberGame() throws Exception
  {
    // "x" and the empty line come before the numbers 0 to 100; the job ends the connection after
    // BINGO, which the read loop detects as NotConnectedException.
    CompletableFuture<String> job = start("x\n\n" + numbers(), suite::TestSocketNumberGame);
    AsciiSocket peer = peer();
    assertEquals("Welcome to the Number Game", peer.readLine());
    String last = null;
    try
    {
      while (true)
        last = peer.readLine();
    }
    catch (AsciiSocket.NotConnectedException e)
    { }
    assertEquals("BINGO!!!", last);
    assertTrue(job.get(10, TimeUnit.SECONDS).endsWith("Disconnected\n"));
  }

  // When the console input ends without BINGO, the connection is closed too.
  @Test
  void socketNumberGameClosesAtEndOfInput() throws Exception
  {
    CompletableFuture<String> job = start("", suite::TestSocketNumberGame);
    AsciiSocket peer = peer();
    assertEquals("Welcome to the Number Game", peer.readLine());
    // Reading the raw socket stream gives -1, end of stream, once the job has closed its side.
    assertEquals(-1, peer.socket.getInputStream().read());
    assertTrue(job.get(10, TimeUnit.SECONDS).endsWith("Disconnected\n"));
  }

  // A second connectTo talks over the new connection, not over the first one's streams.
  @Test
  void reconnectUsesNewConnection() throws Exception
  {
    // The first server never accepts; the connection still opens through its backlog, so "one"
    // goes out over it while the second server, on DEFAULT_PORT, receives only what follows the
    // reconnect.
    try (ServerSocket first = new ServerSocket(0);
         ServerSocket second = new ServerSocket(AsciiSocket.DEFAULT_PORT))
    {
      AsciiSocket as = new AsciiSocket();
      assertTrue(as.connectTo("localhost", first.getLocalPort()));
      as.writeLine("one");
      assertTrue(as.connectTo("localhost"));
      as.writeLine("two");
      assertEquals("two", server(second).readLine());
    }
  }

  // The job is the server side (empty name); the test is the client side.
  @Test
  void socketRangeBothSides() throws Exception
  {
    CompletableFuture<String> job = start("\n", suite::TestSocketRange);
    SocketRange client = new SocketRange("localhost");
    for (int i = 0; !client.connected; i++)
    {
      assertTrue(i < 100, "job never listened");
      Thread.sleep(50);
      // A new SocketRange is built on each try rather than reusing the one that failed to connect.
      client = new SocketRange("localhost");
    }
    assertEquals("ready to talk.", client.current());
    for (int i = 1; i <= 4; i++)
      client.as.writeLine("line " + i);
    // The job reads five lines, the connection line it echoes plus these four, then disconnects,
    // so the client's next step finds no more lines.
    client.next();   // the job disconnects after five lines
    assertFalse(client.hasMore());
    String out = job.get(10, TimeUnit.SECONDS);
    assertTrue(out.contains("You typed: localhost connected to you.\n")
               && out.endsWith("You typed: line 4\nDone with socket range.\n"), out);
  }
}
