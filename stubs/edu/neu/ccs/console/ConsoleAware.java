// Stand-in for the teaching library's console, written for this project's callers only.
package edu.neu.ccs.console;

import edu.neu.ccs.XString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public interface ConsoleAware
{

  Console console = new Console();

  class Console
  {
    public final Out out = new Out();
    public final In in = new In();
  }

  class Out
  {
    // Prints to System.out as it is at the time of the call.
    public void println(String s)
    { System.out.println(s); }
  }

  class In
  {
    // Shows the prompt and reads one line into into; false at the end of input.
    public boolean reading(String prompt, XString into)
    {
      String line = readLine(prompt);
      if (line == null)
        return false;
      into.setValue(line);
      return true;
    }

    // Shows the prompt and returns the line as typed, an empty one included.
    public String demandString(String prompt)
    {
      String line = readLine(prompt);
      if (line == null)
        throw new IllegalStateException("End of input.");
      return line;
    }

    // Asks again until the line is a whole number.
    public int demandInt(String prompt)
    {
      while (true)
      {
        try
        { return Integer.parseInt(demandString(prompt).trim()); }
        catch (NumberFormatException e)
        { }
      }
    }

    // Reads System.in byte by byte, so nothing past the line's end is taken;
    // null at the end of input.
    synchronized String readLine(String prompt)
    {
      System.out.print(prompt);
      System.out.flush();
      ByteArrayOutputStream line = new ByteArrayOutputStream();
      try
      {
        int b = System.in.read();
        if (b == -1)
          return null;
        while (b != -1 && b != '\n')
        {
          line.write(b);
          b = System.in.read();
        }
      }
      catch (IOException e)
      { return null; }
      String s = line.toString();
      return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }
  }

}
