/*
 * Encoder that writes a value into an encoder context as either a string or a boolean, chosen by
 * the kind fixed at construction.
 */
package app.core;

import java.io.IOException;

public final class TypedValueWriter implements ValueEncoder {
   public final int kind;

   public TypedValueWriter(int kind) {
      this.kind = kind;
   }

   @Override
   public final void write(Object value, Object context) throws IOException {
      // Kind 0 writes a String, and every other kind writes a Boolean. The value and context must
      // match those types, or a ClassCastException is thrown.
      switch(kind) {
         case 0:
            String text = (String)value;
            ((ValueEncoderContext)context).addString(text);
            break;
         default:
            Boolean flag = (Boolean)value;
            ((ValueEncoderContext)context).addBoolean(flag);
      }

   }
}
