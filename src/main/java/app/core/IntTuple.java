/*
 * An immutable holder of five ints that reports one fixed type code through TypeCodeProvider.
 */
package app.core;

public final class IntTuple implements TypeCodeProvider {
    public final int fifth;
    public final int first;
    public final int fourth;
    public final int second;
    public final int third;

    public IntTuple(int first, int second, int third, int fourth, int fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final int getTypeCode() {
        // Every instance returns this same code, whatever its values.
        return 1752331379;
    }
}
