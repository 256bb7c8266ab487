package unnamed;

public class ArrayBlockParser extends BlockParserFactory {

    @Override
    public char getOpenChar() {
        return '[';
    }

    @Override
    public Node parseBlock() {
        // Numbers blocks in creation order; each parsed array block takes the next number.
        int startNumber = counter++;
        Cell cell = createCell("[");
        addChild(Block.create(cell, startNumber, getStartOffset(), getEndOffset()));
        return cell;
    }
}
