package unnamed;

/**
 * A simple parser: the fields of its items, in line order, separated by the text of its item
 * list. Not available in this evaluation version.
 */
public final class SimpleParser extends BaseItem {

    private final NamedItemList itemList;

    public SimpleParser(NamedItemList itemList) {
        this.itemList = itemList;
        this.text = itemList.getText();
        this.locale = itemList.getLocale();
    }

    @Override
    public int getType() {
        return 1;
    }

    public NamedItemList getItemList() {
        return itemList;
    }
}
