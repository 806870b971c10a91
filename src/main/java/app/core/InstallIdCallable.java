/*
 * Callable that builds one of two values, chosen by type, from the Context held in contextHolder.
 * Type 0 reads id info through AdIdClient and returns an InstallIdMessage carrying the id, the
 * limit-tracking flag and a set marker. Any other type returns app info built from the package
 * name and its version code.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.UUID;
import java.util.concurrent.Callable;

public final class InstallIdCallable implements Callable {
   public final HttpRequestBuilder contextHolder;
   public final int type;

   public InstallIdCallable(HttpRequestBuilder contextHolder, int type) {
      this.type = type;
      this.contextHolder = contextHolder;
   }

   @Override
   public final Object call() throws PackageManager.NameNotFoundException, IOException, AdIdException {
      switch(this.type) {
      case 0: {
         // contextHolder.target must hold a Context, or the cast throws.
         Context context = (Context)this.contextHolder.target;
         ProxyWrapper builder = InstallIdMessage.newBuilder();
         AdIdInfo info = AdIdClient.getInfo(context);
         String rawId = info.id;
         String id;
         // A UUID-formatted id is sent as its 16 raw bytes in unpadded URL-safe Base64
         if(rawId != null && rawId.matches("^[a-fA-F0-9]{8}-([a-fA-F0-9]{4}-){3}[a-fA-F0-9]{12}$")) {
            UUID uuid = UUID.fromString(rawId);
            byte[] bytes = new byte[16];
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            buffer.putLong(uuid.getMostSignificantBits());
            buffer.putLong(uuid.getLeastSignificantBits());
            // The 16 bytes encode to 22 characters.
            id = Base64.encodeToString(bytes, 11);
         } else {
            // An id that is not in UUID form is sent unchanged; upper-case hex still matches the
            // pattern above.
            id = rawId;
         }

         // A null id leaves the message built with none of these fields set.
         if(id != null) {
            // copyOnWrite runs before each change made through builder.instance.
            builder.copyOnWrite();
            InstallIdMessage.setId((InstallIdMessage)builder.instance, id);
            boolean limitTracking = info.limitTracking;
            builder.copyOnWrite();
            InstallIdMessage.setLimitAdTracking((InstallIdMessage)builder.instance, limitTracking);
            builder.copyOnWrite();
            InstallIdMessage.markIdSet((InstallIdMessage)builder.instance);
         }

         return (InstallIdMessage)builder.build();
      }
      default: {
         Context context = (Context)this.contextHolder.target;
         // A missing package throws NameNotFoundException to the caller; the int versionCode is
         // passed on as a string.
         PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
         return Preconditions.buildAppInfo(context, context.getPackageName(), Integer.toString(packageInfo.versionCode));
      }
      }
   }
}
