/*
 * Declares a final class with no members, so it holds nothing.
 */
package net.brivolio.base;

public final class AppConstants {
}
