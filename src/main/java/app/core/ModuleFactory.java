/*
 * Provider whose create() builds a new binding around the owner's dependency on each call:
 * DefaultBinding for kind 0, AlternateBinding for any other kind.
 */
package app.core;

public final class ModuleFactory implements Provider2 {
    public final int kind;
    public final ParentComponent owner;

    public ModuleFactory(ParentComponent component, int kind) {
        this.kind = kind;
        this.owner = component;
    }

    @Override
    public final Object create() {
        switch(kind) {
            case 0: return new DefaultBinding(owner.dependency);
            default: return new AlternateBinding(owner.dependency);
        }
    }
}
