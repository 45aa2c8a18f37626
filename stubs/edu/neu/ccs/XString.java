// Stand-in for the teaching library's XString: a holder for one line of text.
package edu.neu.ccs;

public class XString
{
  private String value = "";

  public XString()
  { }

  public String getValue()
  { return value; }

  public void setValue(String s)
  { value = s; }
}
