import edu.neu.ccs.gui.BufferedPanel;
import edu.neu.ccs.util.MathUtilities;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class BattleShips
{
// The enemy board: ships hidden at random, answering guesses with
// PlayBattleShips's codes.

  public static int[] SHIP_SIZES = {5, 4, 3, 2};  // 14 squares in all

  /**
   * Indexed [x][y], x the column and y the row, holding WATER, SHIP, MISS or HIT.
   */
  public int[][] board;
  public int shipsLeft = 0;  // ship squares not yet hit

  /**
   * n must be at least 5 for the 5-long ship to fit; each ship retries random spots until it lies
   * on water only.
   */
  public BattleShips(int n)
  {
    board = new int[n][n];
    for (int len : SHIP_SIZES)
    {
      boolean placed = false;
      while (!placed)
      {
        // dx, dy is the direction: across or down.
        int dx = MathUtilities.randomInt(0, 1);
        int dy = 1 - dx;
        // This keeps the ship on the board: n 10, length 5 across gives x 0 to 5, so the last
        // square is at most 9.
        int x = MathUtilities.randomInt(0, n - 1 - dx * (len - 1));
        int y = MathUtilities.randomInt(0, n - 1 - dy * (len - 1));
        placed = true;
        // Every square is checked before any is marked, so a clash leaves the board unchanged.
        for (int i = 0; i < len; i++)
          if (board[x + i * dx][y + i * dy] != PlayBattleShips.WATER)
            placed = false;
        if (placed)
          for (int i = 0; i < len; i++)
            board[x + i * dx][y + i * dy] = PlayBattleShips.SHIP;
      }
      shipsLeft += len;
    }
  }

  public int replyToGuess(int x, int y)
  {
    int square = board[x][y];
    // A square already guessed changes nothing, so shipsLeft falls once per ship square.
    if (square == PlayBattleShips.MISS || square == PlayBattleShips.HIT)
      return PlayBattleShips.REPEAT;
    if (square == PlayBattleShips.WATER)
    {
      board[x][y] = PlayBattleShips.MISS;
      return PlayBattleShips.MISS;
    }
    board[x][y] = PlayBattleShips.HIT;
    shipsLeft--;
    return (shipsLeft == 0) ? PlayBattleShips.WIN : PlayBattleShips.HIT;
  }

  // Draws the guesses so far: hits red, misses white, the rest (ships
  // not yet hit included) as sea.
  public void showBoard(BufferedPanel window)
  {
    BufferedImage image = window.getBuffer();
    int size = board.length;
    // A 300 by 300 buffer with n 10 gives 30-pixel cells.
    int cell = Math.min(image.getWidth(), image.getHeight()) / size;
    Graphics g = image.getGraphics();
    for (int x = 0; x < size; x++)
      for (int y = 0; y < size; y++)
      {
        if (board[x][y] == PlayBattleShips.HIT)
          g.setColor(Color.RED);
        else if (board[x][y] == PlayBattleShips.MISS)
          g.setColor(Color.WHITE);
        else
          g.setColor(Color.BLUE);
        g.fillRect(x * cell, y * cell, cell, cell);
        g.setColor(Color.BLACK);
        g.drawRect(x * cell, y * cell, cell, cell);
      }
    g.dispose();
    window.repaint();
  }

}
