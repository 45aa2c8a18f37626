/*
 * Interactive drivers for the socket, console-range and game classes, mostly looping current(),
 * work, next() over a line source until hasMore() is false. Server-side tests block in listenOn()
 * on AsciiSocket.DEFAULT_PORT until another process, such as one running the matching client test,
 * connects.
 */
import edu.neu.ccs.console.ConsoleAware;

import java.util.StringTokenizer;

public class TestSuite extends JPFalt
{

  public static void main(String [] args)
  { new TestSuite(); }

  public void TestSocketServer()
  {
    AsciiSocket as = new AsciiSocket();
  
    println("Waiting for an incoming connection on port "
            + AsciiSocket.DEFAULT_PORT + "...");

    // This other computer must now use connectTo ... 
    if (as.listenOn())
    {
      println("Connected!!!");
      as.writeLine("Hi im an example echo server socket... " +
                   "I'll repeat every line you say");

      IRange it = as.lineIRange();
      while (it.hasMore())
      {
        String s = (String)it.current();
        println(s);
        as.writeLine("You typed: " + s);
        // Closing here makes the next read fail in fillStreams, which the line iterator treats as
        // having no next line, so the loop stops after this line.
        if (s.equals("Disconnect"))
        { as.close(); }
        it.next();
      }
      as.close();
      println("Disconnected");
    }
    else
    { println("Could not bind ServerSocket"); }
  }
  
  public void TestSocketClient()
  {
    AsciiSocket as = new AsciiSocket();
    println("Trying to connecto to localhost:"
          + AsciiSocket.DEFAULT_PORT + "...");

    // Assumes that this other computer has called listenOn()
    if (as.connectTo(ConsoleAware.console.in.demandString("Connect to:")))
    {
      println("Connected!!!");
      as.writeLine("Hi im an example echo client socket... " +
                   "I'll repeat every line you say");

      IRange it = as.lineIRange();
      while (it.hasMore())
      {
        String s = (String)it.current();
        println("Recived line from socket: " + s);
        // Unlike the server, each received line is answered with a reply typed on the console
        // rather than an echo, so the loop waits on the user every turn.
        as.writeLine(ConsoleAware.console.in.demandString("Your turn to type:"));
        if (s.equals("Disconnect"))
        { as.close(); }
        it.next();
      }
      as.close();
      println("Disconnected");
    }
    else
    { println("Could not bind ServerSocket"); }
  }

  public void TestSimpleSocketEcho()
  {
    AsciiSocket as = new AsciiSocket();
    String who = ConsoleAware.console.in.demandString("Your id:");

    if (as.listenOn())
    {
      as.writeLine(who + " ready");
      IRange it = as.lineIRange();
      while (it.hasMore())
      {
        println((String)it.current());
        as.writeLine("You typed: " + it.current());
        it.next();
      }
      as.close();
      println("Disconnected");
    }
    else
    { println("Could not bind ServerSocket"); }
  }

  void TestSocketRange()
  {
    String name = ConsoleAware.console.in.demandString("Name to connect to:");
    int count = 5;

    // An empty name makes SocketRange listen as the server on DEFAULT_PORT; any other name is a
    // host to connect to as the client.
    IRange s = new SocketRange(name);
    while(s.hasMore())
    {
      String s1 = (String)s.current();
      println("You typed: " + s1);
      
      // Predecrement closes the socket on the fifth received line: count goes 4, 3, 2, 1, 0, and
      // the following read fails, ending the loop.
      if(--count == 0) { ((SocketRange)s).disconnect(); }
      s.next();
    }
    println("Done with socket range.");
  }
  
  void TestInConsoleRangeEcho()
  {
    // The constructor already prompts for the first line, so current() is ready before the loop;
    // the loop ends when console input ends and requestString closes the range.
    IRange s = new InConsoleRange();

    while(s.hasMore())
    {
      String s1 = (String)s.current();
      println("You typed: " + s1);
      s.next();
    }
  }

  void TestInConsoleRangeReply()
  {
    IRange s = new InConsoleRange();
    
    while(s.hasMore())
    {
      String request = (String)s.current();
      println("Received from input stream: " + request);
      String reply = ConsoleAware.console.in.demandString("Please, reply: ");
      println("Posted to output stream: " + reply);
      s.next();
    }
  }

  void TestInConsoleRangeIntegers()
  {
    IRange s = new InConsoleRange();

    while(s.hasMore())
    {
      String s1 = (String)s.current();
      int i = new Integer(s1).intValue();
      println("You typed: " + (i*2));
      s.next();
    }
  }

  void TestNumberGame()
  {
    NumberGame ng = new NumberGame(0, 100);
    IRange s = new InConsoleRange();

    while(s.hasMore())
    {
      String s1 = (String)s.current();
      int i = new Integer(s1).intValue();
      println(ng.replyToGuess(i));
      s.next();
    }
  }

  void TestSocketNumberGame()
  {
    AsciiSocket as = new AsciiSocket();
    NumberGame nguess = new NumberGame(0, 100);
    // Starts at the game's low bound, so a non-numeric first line is graded as a guess of 0.
    int guess = nguess.low;
    
    println("Waiting for an incoming number game connection on port "
            + AsciiSocket.DEFAULT_PORT + "...");

    // This other computer must now use connectTo ... 
    if (as.listenOn())
    {
      println("Connection has been made!");
      as.writeLine("Welcome to the Number Game");

      // guesses are typed in on the server console
      IRange it = new InConsoleRange();
      while (it.hasMore())
      {
        String s = (String)it.current();
        println("Server received: " + s);
        // Only all-digit lines change the guess; any other line grades the previous guess again.
        if(isNumber(s))
          guess = new Integer(s).intValue();
        
        as.writeLine(nguess.replyToGuess(guess));
        println(nguess.replyToGuess(guess));
        // The secret is fixed, so the three calls with one guess give the same reply, and a
        // correct guess stops the game.
        if(nguess.replyToGuess(guess).equals("BINGO!!!"))
          { break; }
        it.next();
      }
      as.close();
      println("Disconnected");
    }
    else
    { println("Could not bind ServerSocket"); }    
  }

  // This is only good for an integral, non-negative number
  protected boolean isNumber(String s)
  { return s.length() > 0 && !(new StringTokenizer(s, "0123456789")).hasMoreTokens(); }  
    
  /**
   * isNumber uses the digits as delimiters, so any leftover token means a non-digit character: "12
   * 3" leaves " " and "123." leaves "."; the length check rejects the empty string, which would
   * otherwise yield no tokens.
   */
  public void TestIsNumber()
  {
    expected(true);
    actual(isNumber("1224"));
    expected(false);
    actual(isNumber("s123"));
    expected(false);
    actual(isNumber("123."));
    expected(false);
    actual(isNumber("12 3"));
  }

  public void TestClientNumberGame()
  {
    AsciiSocket as = new AsciiSocket();
    println("Trying to connecto to localhost:"
          + AsciiSocket.DEFAULT_PORT + "...");

    // Assumes that this other computer has called listenOn()
    if (as.connectTo(ConsoleAware.console.in.demandString("Connect to:")))
    {
      println("Connected!!!");
      as.writeLine("Ready to play the game.");

      IRange it = as.lineIRange();
      while (it.hasMore())
      {
        String s = (String)it.current();
        println("Client received: " + s);
        // Each line from the server becomes the console prompt for the next guess, so the server's
        // reply to one guess introduces the following one.
        as.writeLine(ConsoleAware.console.in.demandString(s));
        if (s.equals("Disconnect"))
        { as.close(); }
        it.next();
      }
      as.close();
      println("Disconnected");
    }
    else
    { println("Could not bind ServerSocket"); }
  }

  void TestBattleShips()
  {
    PlayBattleShips pbs =
      new PlayBattleShips(JPFalt.window);
    pbs.play();
  }

  void TestEliza()
  {
    Eliza e = new Eliza();
    InConsoleRange s = new InConsoleRange();
    
    while(s.hasMore())
    {
      String question = (String)s.current();
      // selectAnswer picks its reply column at random on every call, so repeating a question can
      // give a different answer.
      println(e.selectAnswer(question));
      s.next();
    }
  }
  
  
}
