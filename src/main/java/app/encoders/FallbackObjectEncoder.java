/*
 * Object encoder whose encode never returns normally. Whatever kind it was built with, it throws
 * an EncodingException naming the canonical class of the message.
 */
package app.encoders;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

public final class FallbackObjectEncoder implements ObjectEncoder {
    public final int kind;

    public FallbackObjectEncoder(int kind) {
        this.kind = kind;
    }

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object message, Object writer) {
        String messageFile;
        int entry = this.kind;
        // Both branches throw the same text, for example "Couldn't find encoder for type
        // java.util.Date" for a Date, so kind only decides which throw statement runs.
        if (entry != 0) {
            messageFile = "Couldn't find encoder for type ";
        } else {
            FallbackObjectEncoder fallback = JsonDataEncoderBuilder.e;
            // A null message throws NullPointerException from getClass before any
            // EncodingException is built.
            throw new EncodingException("Couldn't find encoder for type " + message.getClass().getCanonicalName());
        }
        throw new EncodingException(messageFile + message.getClass().getCanonicalName());
    }
}
