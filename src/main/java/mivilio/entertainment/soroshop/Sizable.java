/*
 * Lets callers resize a view with one integer; each implementation reads that number in its own
 * way.
 */
package mivilio.entertainment.soroshop;

public interface Sizable {

   public void setSize(int size);

}
