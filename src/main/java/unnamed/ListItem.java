package unnamed;

/**
 * One item of a parser's item list. Its toString is its stored form, which the item class
 * reads back.
 */
public abstract class ListItem implements Cloneable {

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
