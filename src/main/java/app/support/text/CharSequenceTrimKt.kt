/*
 * Trims whitespace from both ends with one index loop that first advances the start, then moves
 * the end back.
 */
package app.support.text

/**
 * Returns a char sequence having leading and trailing whitespace characters removed.
 */
public fun CharSequence.trim(): CharSequence {
    var startIndex = 0
    var endIndex = length - 1
    var startFound = false

    while (startIndex <= endIndex) {
        val index = if (!startFound) startIndex else endIndex
        val match = this[index].isWhitespace()

        if (!startFound) {
            if (!match) startFound = true else startIndex += 1
        } else {
            if (!match) break else endIndex -= 1
        }
    }

    // For all-whitespace input the loop stops with startIndex = endIndex + 1, so "  " ends at
    // start 2, end 1 and yields an empty sequence.
    return subSequence(startIndex, endIndex + 1)
}
