package cn.vallador.bon.model;

/**
 * 语料列表项
 */
public class CosCorpusListModel extends BaseModel {
}
