/*
 * Declares the two elements of a pair-shaped class descriptor, each typed by the matching
 * serializer's descriptor, with kind choosing the element names.
 */
package app.serialization.helpers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

/**
 * Adds the two elements of an entry descriptor: `key`/`value` for kind 0,
 * `first`/`second` for any other kind.
 */
internal class EntryDescriptorBuilder(
    val keySerializer: KSerializer<*>,
    val valueSerializer: KSerializer<*>,
    val kind: Int,
) : Function1<ClassSerialDescriptorBuilder, Unit> {
    /**
     * Element order sets the indices: the key serializer's element is index 0 and the value's is
     * index 1 in both branches.
     */
    override fun invoke(buildClassSerialDescriptor: ClassSerialDescriptorBuilder) {
        if (kind == 0) {
            buildClassSerialDescriptor.element("key", keySerializer.descriptor)
            buildClassSerialDescriptor.element("value", valueSerializer.descriptor)
        } else {
            buildClassSerialDescriptor.element("first", keySerializer.descriptor)
            buildClassSerialDescriptor.element("second", valueSerializer.descriptor)
        }
    }
}
