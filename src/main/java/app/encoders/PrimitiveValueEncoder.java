/*
 * Value encoder that writes one primitive through the ValueEncoderContext it is handed. kind 0
 * treats the value as a String, and any other kind treats it as a Boolean.
 */
package app.encoders;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.IOException;

public final class PrimitiveValueEncoder implements ValueEncoder {
    public final int kind;

    public PrimitiveValueEncoder(int kind) {
        this.kind = kind;
    }

    @Override // com.google.firebase.encoders.ValueEncoder
    public final void encode(Object localValue, Object reader) throws IOException {
        int entry = this.kind;
        // Any non-zero kind casts to Boolean and uses the boolean overload of add. A non-Boolean
        // value throws ClassCastException, and a null one throws NullPointerException on unboxing.
        if (entry != 0) {
            Boolean flag = (Boolean) localValue;
            ValueEncoderContext context = (ValueEncoderContext) reader;
            FallbackObjectEncoder fallback = JsonDataEncoderBuilder.e;
            context.add(flag.booleanValue());
        } else {
            // kind 0 uses the String overload of add, and the cast fails for any non-String value.
            String text = (String) localValue;
            ValueEncoderContext context = (ValueEncoderContext) reader;
            FallbackObjectEncoder fallback = JsonDataEncoderBuilder.e;
            context.add(text);
        }
    }
}
