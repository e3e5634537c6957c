/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.vallador.bon.view;

class UnusedHolderB {

}
