package app.encoding;

import app.encoding.api.EncodingException;
import app.encoding.api.TypeEncoder;
import app.encoding.config.EncoderRegistry;
import app.encoding.config.RegistryConfigurator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Encodes objects to a stream or byte array using encoders registered per object type.
 */
public class ObjectEncoder {
    /**
     * These maps are copies made in Builder.build, so later registrations on the builder do not
     * change this encoder.
     */
    private final Map objectEncoders;
    private final Map valueEncoders;
    private final TypeEncoder fallbackEncoder;

    ObjectEncoder(Map objectEncoders, Map valueEncoders, TypeEncoder fallback_encoder) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallback_encoder;
    }

    /**
     * Creates a new {@link Builder}
     */
    public static Builder builder() {
        return new Builder();
    }

    public void encode(Object object, OutputStream outputStream) throws IOException {
        // A new context for each call keeps state from one encode out of the next.
        StreamEncoderContext encoderContext = new StreamEncoderContext(
                outputStream,
                objectEncoders,
                valueEncoders,
                fallbackEncoder
        );
        encoderContext.encode(object);
    }

    public byte[] encodeToBytes(Object object) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            encode(object, byteArrayOutputStream);
        } catch (IOException omitted) {
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Builder that allows to register type based {@link TypeEncoder} for objects that are being encoded
     */
    public static final class Builder implements EncoderRegistry {

        /**
         * Used when no encoder is registered for an object's type; it fails with that type's
         * canonical name.
         */
        private static final TypeEncoder defaultFallback =
                (o, context) -> {
                    throw new EncodingException(
                            "Couldn't find encoder for type " + o.getClass().getCanonicalName());
                };

        private final Map objectEncoders = new HashMap<>();
        private final Map valueEncoders = new HashMap<>();
        private TypeEncoder fallbackEncoder = defaultFallback;

        /**
         * Builds an {@link ObjectEncoder} based on the current state of this Builder
         */
        public ObjectEncoder build() {
            // Copying the maps lets this builder keep registering without affecting encoders it
            // already built.
            return new ObjectEncoder(new HashMap<>(objectEncoders), new HashMap<>(valueEncoders), fallbackEncoder);
        }

        /**
         * Customize this object encoder instance using an existing configurator.
         */
        public Builder configure(RegistryConfigurator configurator) {
            // The configurator registers encoders on this builder directly; returning this allows
            // chaining.
            configurator.configure(this);
            return this;
        }

        @Override
        public Builder register(Class type, TypeEncoder encoder) {
            objectEncoders.put(type, encoder);
            // Registering an object encoder drops any value encoder for the same type, so each
            // type has at most one encoder.
            valueEncoders.remove(type);
            return this;
        }
    }
}
