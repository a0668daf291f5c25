/*
 * Holds one font asset path, which FontSpinnerAdapter loads as a Typeface.
 */
package mivilio.entertainment.soroshop;

public class FontItem {

   private String fontPath = "";

   public FontItem(String fontPath) {
      this.fontPath = fontPath;
   }

   public String getFontPath() {
      return this.fontPath;
   }
}
