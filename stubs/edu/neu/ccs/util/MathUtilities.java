// Stand-in for the teaching library's MathUtilities, with the one member this project calls.
package edu.neu.ccs.util;

import java.util.concurrent.ThreadLocalRandom;

public class MathUtilities
{
  // A random int from low to high, both included.
  public static int randomInt(int low, int high)
  { return ThreadLocalRandom.current().nextInt(low, high + 1); }
}
