/*
 * Carries a word-book list of CosWordModel entries plus two int counts, days and words, through
 * plain accessors.
 */
package cn.vallador.bon.model;

import java.util.List;

/**
 * 我的单词本
 *
 */
public class MyWordBookModel extends BaseModel {

	private List<CosWordModel> wordList; // 我的单词本词汇列表
	
	/**
	 * Both default to 0; nothing ties words to the size of wordList.
	 */
	private int days; // 天数
	private int words; // 个数
	
	public List<CosWordModel> getWordList() {
		return wordList;
	}

	public void setWordList(List<CosWordModel> wordList) {
		this.wordList = wordList;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public int getWords() {
		return words;
	}

	public void setWords(int words) {
		this.words = words;
	}

}
