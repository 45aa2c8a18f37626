// Stand-in for the teaching framework class JPFalt: a window with one button per
// no-argument method of the running subclass, and a few printing helpers.
import edu.neu.ccs.console.ConsoleAware;
import edu.neu.ccs.gui.BufferedPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class JPFalt
{
  public static BufferedPanel window = new BufferedPanel(300, 300);

  private Object expected;

  public JPFalt()
  {
    JPanel buttons = new JPanel(new GridLayout(0, 1));
    Method[] methods = getClass().getDeclaredMethods();
    Arrays.sort(methods, Comparator.comparing(Method::getName));
    for (Method m : methods)
      if (m.getParameterCount() == 0 && !Modifier.isStatic(m.getModifiers()))
      {
        JButton b = new JButton(m.getName());
        b.addActionListener(e -> new Thread(() -> run(m)).start());
        buttons.add(b);
      }

    JFrame frame = new JFrame(getClass().getName());
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.add(buttons, BorderLayout.WEST);
    frame.add(window, BorderLayout.CENTER);
    frame.pack();
    frame.setVisible(true);
  }

  // Runs one method; an exception that ends it is printed on the console.
  private void run(Method m)
  {
    try
    {
      m.setAccessible(true);
      m.invoke(this);
    }
    catch (InvocationTargetException e)
    { println(m.getName() + " ended with " + e.getCause()); }
    catch (Exception e)
    { println(m.getName() + " could not run: " + e); }
  }

  public void println(String s)
  { ConsoleAware.console.out.println(s); }

  public void expected(Object o)
  { expected = o; }

  public void actual(Object o)
  {
    println("expected " + expected + ", actual " + o
            + (Objects.equals(expected, o) ? ": ok" : ": FAILED"));
  }
}
