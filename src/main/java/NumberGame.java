/*
 * Holds a secret number drawn between the given bounds and grades guesses against it; replyToGuess
 * also records the latest too-low and too-high guesses, which toString reports along with the
 * bounds and secret.
 */
import edu.neu.ccs.util.MathUtilities;

public class NumberGame
{
  /** Instance variables  */
  int low     = 0;      // lowest possible number
  int high    = 1000;   // highest possibe number
  int lowGuess = 0;
  int highGuess = 1000;
  int secret;           // secret number to be guessed

  NumberGame(int _low, int _high)
  {
    low = _low;
    high = _high;    
    lowGuess = low;
    highGuess = high;
    secret = MathUtilities.randomInt(low, high);
  }
  
  String replyToGuess(int n)
  {
    // With secret 42, guessing 30 sets lowGuess to 30, and a later guess of 20 still overwrites
    // it.
    if (n < secret)
    {
      lowGuess = n;
      return "Guess too low";
    }
    else if (n > secret)
    {      
      highGuess = n;
      return "Guess too high";
    }
    else
      return "BINGO!!!"; 
  }

  /** toString method */
  public String toString()
  {
    return "new " + getClass().getName() + "(" +
                low + ", " + high +
                ", " + lowGuess + ", " + highGuess +
                ", " + secret + ")";
  }

}
