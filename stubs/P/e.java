/*
 * Stand-in for a column description of leanback's picker, as the tree reaches it under this name:
 * the value shown (a) and the lowest (b) and highest (c) values the column offers.
 */
package P;

public class e {
    public int a;
    public int b;
    public int c;
}
