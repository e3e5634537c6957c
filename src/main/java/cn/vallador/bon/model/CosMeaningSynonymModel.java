/*
 * Holds two strings, a link and a synonyms text, each stored as given and returned by its getter,
 * or null if never set.
 */
package cn.vallador.bon.model;

public class CosMeaningSynonymModel extends BaseModel {
    private String link;//链接
    private String synonyms;//同义词

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSynonyms() {
        return synonyms;
    }

    public void setSynonyms(String synonyms) {
        this.synonyms = synonyms;
    }
}
