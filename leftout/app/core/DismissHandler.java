// Parts of src/main/java/app/core/DismissHandler.java that no job of this app reaches (library code merged into the class by
// the decompiler); moved here out of the build. Kept verbatim for reference; not compiled.

// from onDismiss switch(kind): default, the Adivery SDK's dialog owner. The only DismissHandler built is kind 0 (AlertDialogTask).
            default: {
                com.adivery.sdk.y1.a(((app.core.DialogOwner)this.target), dialog);
            }
