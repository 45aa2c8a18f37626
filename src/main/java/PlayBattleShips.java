import edu.neu.ccs.console.ConsoleAware;
import edu.neu.ccs.gui.BufferedPanel;

import java.awt.Point;

public class PlayBattleShips implements ConsoleAware
{
// A simple algorithm for playing sea battle.

public static int WATER = 0;
public static int SHIP = 1;
public static int MISS = 2;
public static int HIT = 3;
public static int WIN = 4;
public static int REPEAT = 5;

/* Properties */

  public int[][] myguesses =
  {
    new int[10],
    new int[10],
    new int[10],
    new int[10],
    new int[10],
    new int[10],
    new int[10],
    new int[10],
    new int[10],
    new int[10],
  };

  /**
   * The enemy board is always 10 wide regardless of size.
   */
  public BattleShips enemy = new BattleShips(10);
  public int noTurns = 0;
  /**
   * Fixed count, not derived from the enemy board.
   */
  public int noShips = 14;  // No. squares covered by ships
  public int noHits = 0;  // No. hits on enemy to date
  public int size = 10;
  public BufferedPanel window;

/**
 * Create a new PlayBattleShips.
 * @param      n  board size, used only if between 1 and 10
 */
  public PlayBattleShips(int n, BufferedPanel _window)
  {
    // Values outside 1..10 keep the default size of 10.
    if ((n > 0) && (n <= 10))
      size = n;
    window = _window;
  }
  
  public PlayBattleShips(BufferedPanel _window)
  { this(10, _window); }
  
  public void play()
  {
    boolean win = false;

    while (!win)
    {
      noTurns++;
      Point p = nextGuess();
      // Point x is the column and y the row, both zero-based.
      int result = enemy.replyToGuess(p.x, p.y);

      // A winning shot also counts as a hit and ends the loop.
      if (result == WIN)
      {
        myguesses[p.x][p.y] = HIT;
        noHits++;
        win = true;
        console.out.println("I win!!!");
      }
      else if (result == HIT)
      {
        myguesses[p.x][p.y] = HIT;
        noHits++;
      }
      else if (result == MISS)
      {
        myguesses[p.x][p.y] = MISS;
      }
      else
        System.out.println("Repeat guess, me, fool");
      
      enemy.showBoard(window);
    }
  }

  public Point nextGuess()
  {
    // prompt for the guess on the console
    int row = console.in.demandInt("Guess the row:");
    int col = console.in.demandInt("Guess the column:");
    // Input is one-based; both numbers are asked again until each lies in 1..size.
    while(row <= 0 || row > size ||
          col <= 0 || col > size)
    {
      console.out.println("Incorrect guess - try again.");
      row = console.in.demandInt("Guess the row:");
      col = console.in.demandInt("Guess the column:");
    }
    // Converts to zero-based with column first, e.g. row 3, column 5 gives Point(4, 2).
    return new Point(col-1,row-1);
  }

/**
 * Answer a String representation of the receiver.
 */
  public String toString()
  {
    return "new " + getClass().getName() + "(" +
      noTurns + ", " + noShips + ", " + noHits + ")";
  }

}
