/*
 * Declares an empty package-private class that has no members at all.
 */
package cn.vallador.bon.view;

class EmptyMarker {
}
