/*
 * Holds an account, an optional binder for an account accessor, an int code and two booleans, and
 * writes them to a Parcel as numbered fields. Two instances are equal when their accounts are
 * equal and the accessors built from their binders match under DownloadHelper.equalsNullable. Each
 * accessor is the in-process implementation that the binder returns, or a proxy that wraps the
 * binder when it has none. A missing binder gives a null accessor.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class AccountAccessorParcel
extends AbstractParcelable {
    public static final Parcelable.Creator<AccountAccessorParcel> CREATOR = new ParcelCreator(17);
    public final IBinder accountBinder;
    public final Account2 account;
    public final int code;
    public final boolean flag;
    public final boolean useDefaultAccount;

    public AccountAccessorParcel(int n, IBinder iBinder, Account2 account2, boolean bl, boolean bl2) {
        this.code = n;
        this.accountBinder = iBinder;
        this.account = account2;
        this.useDefaultAccount = bl;
        this.flag = bl2;
    }

    @Override
    public final boolean equals(Object object) {
        if (object != null) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof AccountAccessorParcel)) {
                return false;
            }
            AccountAccessorParcel other = (AccountAccessorParcel)object;
            // The accounts are compared first, so a mismatch returns false before either binder is
            // queried.
            if (!this.account.equals(other.account)) {
                return false;
            }
            IBinder iBinder = this.accountBinder;
            IAccountAccessor accessor = null;
            if (iBinder != null) {
                // queryLocalInterface yields an object only when the binder's implementation lives
                // in this process; otherwise the binder is wrapped in a proxy under the same
                // descriptor.
                IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                accessor = iInterface instanceof IAccountAccessor ? (IAccountAccessor)iInterface
                        : new InterfaceProxy(iBinder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
            }
            IBinder iBinder2 = other.accountBinder;
            IAccountAccessor otherAccessor = null;
            if (iBinder2 != null) {
                IInterface iInterface = iBinder2.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                otherAccessor = iInterface instanceof IAccountAccessor ? (IAccountAccessor)iInterface
                        : new InterfaceProxy(iBinder2, "com.google.android.gms.common.internal.IAccountAccessor", 1);
            }
            return DownloadHelper.equalsNullable(accessor, otherAccessor);
        }
        return false;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        // The position returned here is passed to endHeader after the last field, which closes the
        // object written around fields 1 to 5.
        int n2 = ParcelWriter.beginHeader(parcel, 20293);
        // Each int field is a header with its field id and size 4, followed by the raw int.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.code);
        ParcelWriter.writeBinder(parcel, 2, this.accountBinder);
        ParcelWriter.writeParcelable(parcel, 3, this.account, n);
        ParcelWriter.writeHeader(parcel, 4, 4);
        // Booleans go out as ints, 1 for true and 0 for false; field 4 carries useDefaultAccount
        // and field 5 carries flag.
        parcel.writeInt(this.useDefaultAccount ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.flag ? 1 : 0);
        ParcelWriter.endHeader(parcel, n2);
    }
}
