package cn.vallador.bon.model;

/**
 * 资讯入口
 */
public class PubEntryModel extends BaseModel {
}
