/*
 * Declares a final class with no members, so it holds nothing.
 */
package net.brivolio.util;

public final class ReservedIds {

}
