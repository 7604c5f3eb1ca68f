/*
 * Supplies one of three values derived from a plugin-generated serial descriptor, picked by kind,
 * as a Function0 that can be computed on demand. Kind 0 returns the child serializers, and kind 1
 * returns a compacted array of type-parameter descriptors. Any other kind returns the descriptor's
 * hash code, computed from the array held in its j value.
 */
package app.serialization.helpers;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.Platform_commonKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptorKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

public final class SerialDescriptorLazyValue implements Function0 {
    public final int kind;
    public final PluginGeneratedSerialDescriptor descriptor;

    public SerialDescriptorLazyValue(PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor, int kind) {
        this.kind = kind;
        this.descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final Object invoke() {
        ArrayList typeParameterDescriptors;
        switch (this.kind) {
            case 0:
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = this.descriptor;
                // A null b gives no serializers here.
                KSerializer[] kSerializerArrChildSerializers = pluginGeneratedSerialDescriptor.b != null ? pluginGeneratedSerialDescriptor.b.childSerializers() : null;
                // If the result is null, the shared empty serializer array is returned instead, so
                // this branch never returns null.
                return kSerializerArrChildSerializers == null ? PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY : kSerializerArrChildSerializers;
            case 1:
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor2 = this.descriptor;
                // b is typed as GeneratedSerializer and may be null; both branches that read it
                // check for null first.
                GeneratedSerializer generatedSerializer = pluginGeneratedSerialDescriptor2.b;
                KSerializer[] kSerializerArrTypeParametersSerializers = generatedSerializer != null ? generatedSerializer.typeParametersSerializers() : null;
                if (kSerializerArrTypeParametersSerializers != null) {
                    // The list is sized to the serializer count, so it never grows. Example: two
                    // type-parameter serializers give a list of their two descriptors, in array
                    // order.
                    typeParameterDescriptors = new ArrayList(kSerializerArrTypeParametersSerializers.length);
                    for (KSerializer kSerializer : kSerializerArrTypeParametersSerializers) {
                        typeParameterDescriptors.add(kSerializer.getDescriptor());
                    }
                } else {
                    // When b or its type-parameter serializers are null, a null list is passed on
                    // to compactArray.
                    typeParameterDescriptors = null;
                }
                return Platform_commonKt.compactArray(typeParameterDescriptors);
            default:
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor3 = this.descriptor;
                // The value read from j is cast to SerialDescriptor[], and the cast fails if it
                // holds another type. hashCodeImpl combines the descriptor with that array.
                return PluginGeneratedSerialDescriptorKt.hashCodeImpl(pluginGeneratedSerialDescriptor3, (SerialDescriptor[]) pluginGeneratedSerialDescriptor3.j.getValue());
        }
    }
}
