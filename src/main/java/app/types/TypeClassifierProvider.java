/*
 * Returns, on each invoke, the classifier of the first KType in a list captured at construction;
 * the variant chooses a branch, but both branches perform the same lookup.
 */
package app.types;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KType;

import kotlinx.serialization.SerializersCacheKt;
import kotlinx.serialization.internal.SerializerCache;

public final class TypeClassifierProvider implements Function0 {
    public final int variant;
    public final List $types;

    public TypeClassifierProvider(List list, int i) {
        this.variant = i;
        this.$types = list;
    }

    @Override
    public final Object invoke() {
        List list = this.$types;
        // Both variants resolve the classifier of the first type argument.
        switch (this.variant) {
            case 0:
                SerializerCache serializerCache = SerializersCacheKt.a;
                // An empty list makes get(0) throw, and a first element that is not a KType fails
                // the cast.
                return ((KType) list.get(0)).getClassifier();
            default:
                SerializerCache serializerCache2 = SerializersCacheKt.a;
                return ((KType) list.get(0)).getClassifier();
        }
    }
}
