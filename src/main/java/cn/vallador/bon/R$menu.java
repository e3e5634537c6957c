/*
 * Identifiers of the two menu resources, with entry indices 0 and 1.
 */
package cn.vallador.bon;

public final class R$menu {
    public static final int menu_finish=0x7f0d0000;
    public static final int menu_main=0x7f0d0001;

}
