/*
 * Declares a package-private class with no fields or methods.
 */
package com.qiyukf.nimlib.util;

class EmptyMarker {
}
