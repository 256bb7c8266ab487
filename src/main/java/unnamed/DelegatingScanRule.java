/*
 * Is a scan rule that is always enabled and owns a ChainHolder as its child. On a blank line it
 * matches at the next index only when the holder already has a child. On a non-blank line it
 * matches when the indent is at least offset, moving the column forward by offset. A blank-line
 * match records whether the active rule's child is a TextNode or ChainHolder, and onEnter later
 * uses that to clear the flag on a FlaggedToken parent of the holder.
 */
package unnamed;

public class DelegatingScanRule extends ScanRule {
    public boolean delegated;
    public final ChainHolder state = new ChainHolder();
    public int offset;

    public DelegatingScanRule(int offset) {
        this.offset = offset;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean onEnter(Token token) {
        Token t;
        // Acts only after a blank-line match set delegated and when the holder's parent is a
        // FlaggedToken.
        if (this.delegated && (t = state.getParent()) instanceof FlaggedToken) {
            ((FlaggedToken) t).setFlag(false);
        }
        return true;
    }

    @Override
    public Token getChild() {
        return state;
    }

    @Override
    public SearchMatch match(Cursor2 cursor) {
        if (cursor.isBlank()) {
            // A blank line with an empty holder ends the match.
            if (state.getFirstChild() == null) {
                return SearchMatch.none();
            } else {
                Token t = cursor.getActiveRule().getChild();
                this.delegated = t instanceof TextNode || t instanceof ChainHolder;
                return SearchMatch.atIndex(cursor.getNextIndex());
            }
        } else {
            // Example: with offset 4, indent 6 and column 10, the match is at column 14; an indent
            // of 3 gives none.
            if (cursor.getIndent() >= offset) {
                return SearchMatch.atColumn(cursor.getColumn() + offset);
            }
            return SearchMatch.none();
        }
    }
}
