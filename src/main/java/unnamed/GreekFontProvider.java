/*
 * Points text in the Greek and Greek Extended Unicode blocks at a font description under fonts/,
 * and returns itself as its source.
 */
package unnamed;

public class GreekFontProvider implements FontProvider {
    @Override
    public Object getSource() {
        return this;
    }

    @Override
    public String getFontPath() {
        return "fonts/language_greek.xml";
    }

    @Override
    public Character.UnicodeBlock[] getUnicodeBlocks() {
        return new Character.UnicodeBlock[]{
            Character.UnicodeBlock.GREEK,
            Character.UnicodeBlock.GREEK_EXTENDED,
        };
    }
}
