/*
 * One drawer group: a label plus child texts and image resource ids, paired by index.
 */
package my.com.ixnomex;

import java.util.ArrayList;
import java.util.List;

public class Group
{
  public String label;
  public final List<String> children = new ArrayList<String>();
  public final List<Integer> childrenImage = new ArrayList<Integer>();

  public Group(String label)
  {
    this.label = label;
  }
}
