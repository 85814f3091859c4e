// Stand-in for the UI kit's word wrapper of a multi-line label (plain: it wraps nothing itself).
package oracle.bali.ewt.text;

public class WordWrapper {
  private static final WordWrapper INSTANCE = new WordWrapper();

  public static WordWrapper getTextWrapper() { return INSTANCE; }
}
