/*
 * Copies a collection into an object array by walking its iterator rather than trusting size, so a
 * collection that grows or shrinks during the copy still yields exactly the elements iterated. The
 * one-argument form returns a new array or a shared empty one. The two-argument form fills the
 * caller's array when it is large enough, and otherwise allocates one of the same component type.
 */
package app.support.core

import java.util.Arrays

/**
 * Zero-length array returned for every empty input, so no array is allocated in that case.
 */
private val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any?>(0)

public fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result = arrayOfNulls<Any?>(size)
            var i = 0
            while (true) {
                // i is incremented after the store, so it always equals the number of elements
                // copied so far.
                result[i++] = iterator.next()
                if (i >= result.size) {
                    if (!iterator.hasNext()) return result
                    // the collection grew while copying: enlarge by about half, capped just below Int.MAX_VALUE
                    var newSize = (i * 3 + 1) ushr 1
                    // ushr gives the right 1.5x size while i*3+1 fits in 32 unsigned bits (i=10
                    // gives 15); past that the result drops to at most i, and this branch caps it.
                    if (newSize <= i) {
                        if (i >= 2147483645) throw OutOfMemoryError()
                        newSize = 2147483645
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // fewer elements than reported: trim to the copied ones
                    return Arrays.copyOf(result, i)
                }
            }
        }
    }
    return EMPTY_ARRAY
}

@Suppress("UNCHECKED_CAST")
public fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        // A non-empty caller array gets null in slot 0, so the caller can see that nothing was
        // copied.
        if (array.size > 0) array[0] = null
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.size > 0) array[0] = null
        return array
    }
    var result: Array<Any?> = if (size <= array.size) array
    else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // the collection grew while copying: enlarge by about half, capped just below Int.MAX_VALUE
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= 2147483645) throw OutOfMemoryError()
                newSize = 2147483645
            }
            result = Arrays.copyOf(result, newSize)
        } else if (!iterator.hasNext()) {
            // For example, three elements copied into a five-slot caller array return that array
            // with slot 3 set to null.
            if (result === array) {
                // mark the end of the copied elements in the caller's array
                array[i] = null
                return array
            }
            // A newly allocated array is trimmed to exactly i elements instead.
            return Arrays.copyOf(result, i)
        }
    }
}
