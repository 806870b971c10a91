/*
 * Adapts a Matcher2 to ListPredicate, passing both lists with the stored index and count to the
 * owner's popState.
 */
package app.core;

import java.util.ArrayList;

public final class GroupedMatcher implements ListPredicate {
    public final Matcher2 owner;
    public final int index;
    public final int count;

    public GroupedMatcher(Matcher2 owner, int index, int count) {
        this.owner = owner;
        this.index = index;
        this.count = count;
    }

    @Override
    public final boolean matches(ArrayList first, ArrayList second) {
        Matcher2 owner = this.owner;
        HostNode primaryNode = owner.primaryNode;
        int index = this.index;
        // Only a negative index consults the primary node, and if its child manager pops
        // immediately the match fails without calling popState.
        if (primaryNode != null && index < 0 && primaryNode.getChildManager().popImmediate()) {
            return false;
        }
        return owner.popState(first, second, index, count);
    }
}
