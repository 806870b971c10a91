/*
 * A ComponentFactory that passes its four constructor arguments straight to the parent. It answers
 * every wrapSet call with a SetWrapper over an empty set and ignores the set it is given.
 */
package app.core;

import android.view.View;

import java.util.Collections;
import java.util.Set;

public final class EmptyAdSignalsView extends ComponentFactory {

    public EmptyAdSignalsView(
            View androidNavigator,
            ViewConfig navigationBar,
            ThrowingResultSupplier linkHandler,
            FontRequestItem uriConverter) {

        super(androidNavigator, navigationBar, linkHandler, uriConverter);
    }

    @Override
    public final SetWrapper wrapSet(Set configuredUseCases) {
        return new SetWrapper(Collections.emptySet());
    }
}
