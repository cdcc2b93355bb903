/*
 * Writes one element to an Appendable through the transform if one is given, otherwise directly
 * for CharSequence (including null) or Char, otherwise through toString().
 */
package app.support.text

import java.io.IOException

@Throws(IOException::class)
internal fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    when {
        transform != null -> append(transform(element))
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}
