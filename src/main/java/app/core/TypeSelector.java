/*
 * Maps an integer type to an item spec and a request code. createTypedItem hands the matching
 * ItemSpec to the factory, and getRequestCode returns the paired code. Any type outside 0 to 5
 * falls back to ItemSpec.Internal and code 51.
 */
package app.core;

public final class TypeSelector implements TypedItemProvider {
    public final ItemFactory source;
    public final int type;

    public TypeSelector(ItemFactory source, int type) {
        this.type = type;
        this.source = source;
    }

    @Override
    public final TypedItem createTypedItem() {
        ItemSpec create;
        // Types 0, 1, 4 and 5 build a new ItemSpec on every call, while types 2 and 3 reuse the
        // shared constants.
        switch (type) {
            case 0:
                create = new ItemSpec(7);
                break;
            case 1:
                create = new ItemSpec(8);
                break;
            case 2:
                create = ItemSpec.Cancellation;
                break;
            case 3:
                create = ItemSpec.Cache;
                break;
            case 4:
                create = new ItemSpec(9);
                break;
            case 5:
                create = new ItemSpec(10);
                break;
            default:
                create = ItemSpec.Internal;
                break;
        }
        return source.create(create);
    }

    @Override
    public final int getRequestCode() {
        // The cases pair with createTypedItem; type 4, for example, builds ItemSpec(9) and returns
        // code 42.
        switch (type) {
            case 0:
                return 55;
            case 1:
                return 19;
            case 2:
                return 20;
            case 3:
                return 24;
            case 4:
                return 42;
            case 5:
                return 45;
            default:
                return 51;
        }
    }
}
