// Stand-in for the teaching library's BufferedPanel: a Swing panel that shows an off-screen image.
package edu.neu.ccs.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import javax.swing.JPanel;

public class BufferedPanel extends JPanel
{
  private final BufferedImage buffer;

  public BufferedPanel(int width, int height)
  {
    buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    setPreferredSize(new Dimension(width, height));
  }

  // The image that callers draw on; repaint() shows it.
  public BufferedImage getBuffer()
  { return buffer; }

  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    g.drawImage(buffer, 0, 0, null);
  }
}
