/*
 * Declares an empty package-private class with no members.
 */
package com.google.vrtoolkit.cardboard;

class w {}
