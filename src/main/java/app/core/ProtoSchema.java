/*
 * Schema for lite messages that works only on their unknownFields, whose entries hold
 * ByteStringValue values. Equality, hashing, merging and size all read those unknown fields, and
 * the size is cached on the fields object. mergeFromBytes, isInitialized, parseFrom and
 * makeImmutable each end by throwing what Interpolation.unsupported returns.
 */
package app.core;

public final class ProtoSchema implements ProtoSchemaOps {
    public final ErrorPayload defaultInstance;
    public final ProtoMessage message;

    public ProtoSchema(ErrorPayload defaultInstance, ProtoMessage message) {
        ExtensionSchema extensionSchema = SchemaDefaults.EXTENSION_SCHEMA;
        this.defaultInstance = defaultInstance;
        this.message = message;
    }

    @Override
    public final LiteMessage buildMessage() {
        ProtoMessage current = this.message;
        if (current instanceof LiteMessage) {
            return (LiteMessage) ((LiteMessage) current).dynamicMethod(4);
        }
        ProtoBuilder builder = (ProtoBuilder) ((LiteMessage) current).dynamicMethod(5);
        boolean mutable = builder.instance.isMutable();
        LiteMessage instance = builder.instance;
        // An instance that is already immutable is returned as is; a mutable one is frozen first.
        if (!mutable) {
            return instance;
        }
        instance.makeImmutable();
        return builder.instance;
    }

    @Override
    public final boolean isEqual(LiteMessage first, LiteMessage second) {
        // Only unknownFields are compared, so two messages are equal here exactly when their
        // unknown field sets are equal, and computeHash matches that.
        return first.unknownFields.equals(second.unknownFields);
    }

    @Override
    public final int computeHash(LiteMessage msg) {
        return msg.unknownFields.hashCode();
    }

    @Override
    public final int getSerializedSize(ProtoMessage msg) {
        // A cachedSize of -1 marks a size not yet computed. The total is stored below, so later
        // calls skip the loop.
        UnknownFields fields = ((LiteMessage) msg).unknownFields;
        int cachedSize = fields.cachedSize;
        if (cachedSize != -1) {
            return cachedSize;
        }
        int total = 0;
        for (int index = 0; index < fields.count; index++) {
            // The low three bits of a tag hold the wire type, and shifting them off leaves the
            // field number, so tag 82 gives field 10.
            int fieldNumber = fields.tags[index] >>> 3;
            ByteStringValue value = (ByteStringValue) fields.values[index];
            int itemTagSize = CodedSize.varint32Size(8);
            int entrySize = (itemTagSize * 2) + CodedSize.varint32Size(16) + CodedSize.varint32Size(fieldNumber);
            int messageTagSize = CodedSize.varint32Size(24);
            int valueSize = value.size();
            // The sum over all entries is the size. With no entries it is 0, which is cached like
            // any other result because it differs from -1.
            total += entrySize + SizeMath.lengthDelimited(valueSize, valueSize, messageTagSize);
        }
        fields.cachedSize = total;
        return total;
    }

    @Override
    public final void mergeFrom(Object target, Object source) {
        SchemaHelpers.mergeUnknown(target, source);
    }

    @Override
    public final void mergeFromBytes(Object target, byte[] data, int position, int limit, ParseRegisters registers) {
        LiteMessage liteMessage = (LiteMessage) target;
        // A message still pointing at the shared UnknownFields.DEFAULT gets its own instance
        // before the exception is thrown.
        if (liteMessage.unknownFields == UnknownFields.DEFAULT) {
            liteMessage.unknownFields = UnknownFields.create();
        }
        throw Interpolation.unsupported(target);
    }

    @Override
    public final boolean isInitialized(Object target) {
        throw Interpolation.unsupported(target);
    }

    @Override
    public final void parseFrom(Object target, ProtoWriter writer) {
        throw Interpolation.unsupported(target);
    }

    @Override
    public final void makeImmutable(Object target) {
        UnknownFields fields = ((LiteMessage) target).unknownFields;
        // The mutable flag is cleared before the exception below is thrown.
        if (fields.mutable) {
            fields.mutable = false;
        }
        ExtensionSchema extensionSchema = SchemaDefaults.EXTENSION_SCHEMA;
        throw Interpolation.unsupported(target);
    }
}
