/*
 * Returns one of fourteen sets kept on a SetRegistry, chosen by a fixed kind number, through
 * ComponentProvider.get. The registry field is read at each call, so later reassignments are
 * picked up.
 */
package app.core;

import java.util.HashSet;

public final class SetSupplier implements ComponentProvider {
    public final int kind;
    public final SetRegistry holder;

    public SetSupplier(SetRegistry holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object get() {
        SetRegistry holder = this.holder;
        switch (this.kind) {
            // Kinds 0 to 13 map to the field with the same number, cast to HashSet, which throws
            // ClassCastException if that field holds another non-null type. Any other kind returns
            // the registry itself.
            case 0: return (HashSet) holder.setForKind0;
            case 1: return (HashSet) holder.setForKind1;
            case 2: return (HashSet) holder.setForKind2;
            case 3: return (HashSet) holder.setForKind3;
            case 4: return (HashSet) holder.setForKind4;
            case 5: return (HashSet) holder.setForKind5;
            case 6: return (HashSet) holder.setForKind6;
            case 7: return (HashSet) holder.setForKind7;
            case 8: return (HashSet) holder.setForKind8;
            case 9: return (HashSet) holder.setForKind9;
            case 10: return (HashSet) holder.setForKind10;
            case 11: return (HashSet) holder.setForKind11;
            case 12: return (HashSet) holder.setForKind12;
            case 13: return (HashSet) holder.setForKind13;
            default: return holder;
        }
    }
}
