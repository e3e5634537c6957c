package cn.vallador.bon.state;

/**
 * 即 common.TabSelection，字段由它继承而来
 */
public class TabSelection extends cn.vallador.bon.common.TabSelection {
}
