// Parts of src/main/java/app/core/BillingClient.java that no job of this app reaches (library code merged into the class by
// the decompiler); moved here out of the build. Kept verbatim for reference; not compiled.

// field deferredTask: never read or posted by any code; TaskRunnable has no kind 22 (it would fall to its default case,
// which casts the payload to ComponentFactory)
    public final TaskRunnable deferredTask = new TaskRunnable(0, 22, this);
