/*
 * Serves two roles keyed by mode: as a factory, build returns a loader; as a resource adapter, it
 * opens raw resources as InputStreams and closes them. Mode 0 builds a ResourceIdLoader that uses
 * this object as its adapter. Mode 1 builds a ContextLoader. Any other mode builds a
 * ResourceIdLoader backed by the registry's Integer-to-InputStream loader.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;

public final class ResourceStreamLoader implements LoaderFactory, ResourceAdapter {
    public final int mode;
    public final Context context;

    public ResourceStreamLoader(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final DataLoader build(LoaderRegistry registry) {
        int mode = this.mode;
        Context context = this.context;
        switch (mode) {
            case 0:
                return new ResourceIdLoader(context, this);
            case 1:
                return new ContextLoader(context, 1);
            default:
                return new ResourceIdLoader(context, registry.loaderFor(Integer.class, InputStream.class));
        }
    }

    @Override
    public Class valueType() {
        return InputStream.class;
    }

    @Override
    public Object readValue(Resources resources, int id, Resources.Theme theme) {
        // openRawResource throws Resources.NotFoundException when no resource has this id.
        return resources.openRawResource(id);
    }

    /**
     * Despite its name, this closes a stream produced by readValue. data must be an InputStream or
     * the cast throws, and close failures propagate as IOException.
     */
    @Override
    public void writeValue(Object data) throws IOException {
        ((InputStream) data).close();
    }
}
