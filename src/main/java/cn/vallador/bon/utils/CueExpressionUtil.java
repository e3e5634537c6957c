/*
 * Picks the image, title and side of a feedback cue, and returns them as a Map keyed by EXPIMG,
 * EXPTITLE and EXPFX. For each cue set, three parallel arrays are zipped by index into a fresh
 * list of maps on every call, and getRandomNum chooses one entry from it. getExpByChoice draws
 * from the right-answer sets when mania is true and from the wrong-answer sets otherwise, with the
 * set picked by the choice number. getExpByFills does the same with its own two sets, and
 * getExpByCon returns one fixed map per combo count. Everything is static and nothing is kept
 * between calls, so the order of calls does not matter.
 */
package cn.vallador.bon.utils;

import cn.vallador.bon.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CueExpressionUtil {

	/**
	 * Keys of every map this class builds: EXPIMG maps to an Integer drawable id, EXPTITLE to a
	 * String and EXPFX to LEFT or RIGHT, so callers must cast the Object values.
	 */
	public static final String EXPTITLE = "exptitle";
	public static final String EXPIMG = "expimg";
	public static final String EXPFX = "expfx";
	
	/**
	 * The only two values ever stored under EXPFX.
	 */
	public static final String LEFT = "left";
	public static final String RIGHT = "right";
	
	/**
	 * Titles 1 to 11 feed the right-answer choice sets and 12 to 24 the wrong-answer choice sets.
	 * Titles 25 to 33 feed the combo maps, and 34 to 46 the fill sets. Several later constants
	 * repeat the text of earlier ones but are separate fields, so changing one does not change its
	 * twin.
	 */
	public static final String EXPTITLE_1 = "Bingo!";
	public static final String EXPTITLE_2 = "You're a genius!";
	public static final String EXPTITLE_3 = "Nice Job!";
	public static final String EXPTITLE_4 = "Perfect!";
	public static final String EXPTITLE_5 = "Smart choice!";
	public static final String EXPTITLE_6 = "Yeah, you are right!";
	public static final String EXPTITLE_7 = "Correct!";
	public static final String EXPTITLE_8 = "Third time's a charm, huh?";
	public static final String EXPTITLE_9 = "You got it!";
	public static final String EXPTITLE_10 = "That's the one!";
	public static final String EXPTITLE_11 =  "We knew you'd figure it out!";
	public static final String EXPTITLE_12 =  "Nope, that wasn't the answer.";
	public static final String EXPTITLE_13 =  "Um, What's your second guess?";
	public static final String EXPTITLE_14 =  "See if you can spot the right answer now.";
	public static final String EXPTITLE_15 =  "Give it another try!";
	public static final String EXPTITLE_16 =  "I guess today isn't your lucky day.";
	public static final String EXPTITLE_17 =  "That wasn't it either";
	public static final String EXPTITLE_18 =  "You're wrong again."; 
	public static final String EXPTITLE_19 =  "You're getting warmer...";
	public static final String EXPTITLE_20 =  "Now you've got a 50/50 chance!";
	public static final String EXPTITLE_21 =  "Let me make this real easy for you.";
	public static final String EXPTITLE_22 =  "You can't miss now";
	public static final String EXPTITLE_23 =  "Easy enough for you now?";
	public static final String EXPTITLE_24 =  "Well, it should be pretty easy now.";
	public static final String EXPTITLE_25 =  "Combo 2! Nice job!";
	public static final String EXPTITLE_26 =  "Combo 3! Well done!";
	public static final String EXPTITLE_27 =  "Combo 4! You are genius!";
	public static final String EXPTITLE_28 =  "Combo 5! That's wonderful!";
	public static final String EXPTITLE_29 =  "Combo 6! It's so easy for you!";
	public static final String EXPTITLE_30 =  "Combo 7! Amazing!";
	public static final String EXPTITLE_31 =  "Combo 8! Unbelievable!";
	public static final String EXPTITLE_32 =  "Combo 9! Nobody can stop you!";
	public static final String EXPTITLE_33 =  "Combo 10! Perfect round!";
	public static final String EXPTITLE_34 =  "Bingo!";
	public static final String EXPTITLE_35 =  "You're a genius!";
	public static final String EXPTITLE_36 =  "Nice Job!";
	public static final String EXPTITLE_37 =  "Perfect!";
	public static final String EXPTITLE_38 =  "Yeah, you are right!";
	public static final String EXPTITLE_39 =  "Correct!";
	public static final String EXPTITLE_40 =  "That's the one!";
	public static final String EXPTITLE_41 =  "We knew you'd figure it out!";
	public static final String EXPTITLE_42 =  "Nope, that wasn't the answer.";
	public static final String EXPTITLE_43 =  "Um, no. What's your next guess?";
	public static final String EXPTITLE_44 =  "See if you can spot the right answer now.";
	public static final String EXPTITLE_45 =  "You're getting warmer...";
	public static final String EXPTITLE_46 =  "I guess today isn't your lucky day.";


	
	
	
	/**
	 * First right-answer choice set. The image array's length drives both the build loop and the
	 * random bound, so the title and side arrays must be at least that long and in the same order.
	 */
	private static final Integer[] rfirstExpImg = new Integer[]{R.drawable.cue_right_1,R.drawable.cue_right_3,R.drawable.cue_right_12,R.drawable.cue_right_16,R.drawable.cue_right_8};
	private static final String[] rfirstExpTitle = new String[]{EXPTITLE_1,EXPTITLE_2,EXPTITLE_3,EXPTITLE_4,EXPTITLE_5};
	private static final String[] rfirstExpfx = new String[]{LEFT,LEFT,RIGHT,RIGHT,LEFT};
	
	/**
	 * Builds a new list of new HashMaps on each call, so a caller that edits the returned map does
	 * not change what later calls return.
	 */
	private static final List<Map<String, Object>> getRFirstExpList(){
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < rfirstExpImg.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(EXPIMG, rfirstExpImg[i]);
			map.put(EXPTITLE, rfirstExpTitle[i]);
			map.put(EXPFX, rfirstExpfx[i]);
			list.add(map);
		}
		return list;
	}
	
	
	
	/**
	 * Second right-answer set: two entries, with titles 6 and 7.
	 */
	private static final Integer[] rsecondExpImg = new Integer[]{R.drawable.cue_right_9,R.drawable.cue_right_18};
	private static final String[] rsecondExpTitle = new String[]{EXPTITLE_6,EXPTITLE_7};
	private static final String[] rsecondExpfx = new String[]{LEFT,RIGHT};
	
	private static final List<Map<String, Object>> getRSecondExpList(){
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < rsecondExpImg.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(EXPIMG, rsecondExpImg[i]);
			map.put(EXPTITLE, rsecondExpTitle[i]);
			map.put(EXPFX, rsecondExpfx[i]);
			list.add(map);
		}
		return list;
	}
	


	/**
	 * Third right-answer set, with titles 8 and 9 paired by index.
	 */
	private static final Integer[] rthreeExpImg = new Integer[]{R.drawable.cue_right_10,R.drawable.cue_right_19};
	private static final String[] rthreeExpTitle = new String[]{EXPTITLE_8,EXPTITLE_9};
	private static final String[] rthreeExpfx = new String[]{LEFT,RIGHT};
	
	private static final List<Map<String, Object>> getRThreeExpList(){
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < rthreeExpImg.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(EXPIMG, rthreeExpImg[i]);
			map.put(EXPTITLE, rthreeExpTitle[i]);
			map.put(EXPFX, rthreeExpfx[i]);
			list.add(map);
		}
		return list;
	}
	


	/**
	 * Fourth right-answer set, the last one getExpByChoice reaches when mania is true.
	 */
	private static final Integer[] rfourExpImg = new Integer[]{R.drawable.cue_right_2,R.drawable.cue_right_11};
	/**
	 * Titles are listed as 11 then 10 here, so image R.drawable.cue_right_2 pairs with EXPTITLE_11.
	 */
	private static final String[] rfourExpTitle = new String[]{EXPTITLE_11,EXPTITLE_10};
	private static final String[] rfourExpfx = new String[]{LEFT,RIGHT};
	
	private static final List<Map<String, Object>> getRFourExpList(){
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < rfourExpImg.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(EXPIMG, rfourExpImg[i]);
			map.put(EXPTITLE, rfourExpTitle[i]);
			map.put(EXPFX, rfourExpfx[i]);
			list.add(map);
		}
		return list;
	}

	
	//////////////////////////////
	//////////////wrong media	//
	//////////////////////////////
	private static final Integer[] wfirstExpImg = new Integer[]{R.drawable.cue_wrong_1,R.drawable.cue_wrong_2,R.drawable.cue_wrong_12,R.drawable.cue_wrong_13,R.drawable.cue_wrong_3};
	/**
	 * Five wrong-answer titles, paired by index with the five images of wfirstExpImg above and the
	 * five sides below.
	 */
	private static final String[] wfirstExpTitle = new String[]{EXPTITLE_12,EXPTITLE_13,EXPTITLE_14,EXPTITLE_15,EXPTITLE_16};
	private static final String[] wfirstExpfx = new String[]{LEFT,LEFT,RIGHT,RIGHT,LEFT};
	

	/**
	 * Zips the first wrong-answer arrays into five maps; getExpByChoice calls it for choice 1 when
	 * mania is false.
	 */
	private static final List<Map<String, Object>> getWFistExpList(){
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < wfirstExpImg.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(EXPIMG, wfirstExpImg[i]);
			map.put(EXPTITLE, wfirstExpTitle[i]);
			map.put(EXPFX, wfirstExpfx[i]);
			list.add(map);
		}
		return list;
	}
	
	
	/**
	 * Second wrong-answer set with four entries; the sides alternate LEFT, RIGHT, LEFT, RIGHT.
	 */
	private static final Integer[] wsecondExpImg = new Integer[]{R.drawable.cue_wrong_4,R.drawable.cue_wrong_14,R.drawable.cue_wrong_5,R.drawable.cue_wrong_15};
	private static final String[] wsecondExpTitle = new String[]{EXPTITLE_17,EXPTITLE_18,EXPTITLE_19,EXPTITLE_20};
	private static final String[] wsecondExpfx = new String[]{LEFT,RIGHT,LEFT,RIGHT};
	
	/**
	 * Builds four maps from the second wrong-answer arrays; used for choice 2 when mania is false.
	 */
	private static final List<Map<String, Object>> getWSecondxpList(){
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < wsecondExpImg.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(EXPIMG, wsecondExpImg[i]);
			map.put(EXPTITLE, wsecondExpTitle[i]);
			map.put(EXPFX, wsecondExpfx[i]);
			list.add(map);
		}
		return list;
	}
	
	/**
	 * Third wrong-answer set, the last one getExpByChoice reaches when mania is false.
	 */
	private static final Integer[] wthreeExpImg = new Integer[]{R.drawable.cue_wrong_6,R.drawable.cue_wrong_16,R.drawable.cue_wrong_7,R.drawable.cue_wrong_8};
	private static final String[] wthreeExpTitle = new String[]{EXPTITLE_21,EXPTITLE_22,EXPTITLE_23,EXPTITLE_24};
	/**
	 * Unlike the other four-entry set, the last two sides here are both LEFT.
	 */
	private static final String[] wthreeExpfx = new String[]{LEFT,RIGHT,LEFT,LEFT};
	
	/**
	 * Builds four maps from the third wrong-answer arrays; used for choice 3 when mania is false.
	 */
	private static final List<Map<String, Object>> getWThreeExpList(){
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < wthreeExpImg.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(EXPIMG, wthreeExpImg[i]);
			map.put(EXPTITLE, wthreeExpTitle[i]);
			map.put(EXPFX, wthreeExpfx[i]);
			list.add(map);
		}
		return list;
	}
	
	/**
	 * Each combo method returns one fixed map with no random pick. Combo counts 2 to 10 map to
	 * titles 25 to 33 in order, while the side and image differ per count.
	 */
	private static final Map<String, Object> getConTwoExpList(){
		Map<String, Object> map = new HashMap<String, Object>();
			map.put(EXPIMG, R.drawable.cue_combo_4);
			map.put(EXPTITLE, EXPTITLE_25);
			map.put(EXPFX, RIGHT);
		return map;
	}
	
	private static final Map<String, Object> getConThreeExpList(){
		Map<String, Object> map = new HashMap<String, Object>();
			map.put(EXPIMG, R.drawable.cue_combo_5);
			map.put(EXPTITLE, EXPTITLE_26);
			map.put(EXPFX, RIGHT);
		return map;
	}
	
	private static final Map<String, Object> getConFourExpList(){
		Map<String, Object> map = new HashMap<String, Object>();
			map.put(EXPIMG, R.drawable.cue_combo_6);
			map.put(EXPTITLE, EXPTITLE_27);
			map.put(EXPFX, RIGHT);
		return map;
	}
	
	private static final Map<String, Object> getConFiveExpList(){
		Map<String, Object> map = new HashMap<String, Object>();
			map.put(EXPIMG, R.drawable.cue_combo_1);
			map.put(EXPTITLE, EXPTITLE_28);
			map.put(EXPFX, LEFT);
		return map;
	}
	
	private static final Map<String, Object> getConSixExpList(){
		Map<String, Object> map = new HashMap<String, Object>();
			map.put(EXPIMG, R.drawable.cue_combo_2);
			map.put(EXPTITLE, EXPTITLE_29);
			map.put(EXPFX, LEFT);
		return map;
	}
	
	private static final Map<String, Object> getConSevenExpList(){
		Map<String, Object> map = new HashMap<String, Object>();
			map.put(EXPIMG, R.drawable.cue_combo_7);
			map.put(EXPTITLE, EXPTITLE_30);
			map.put(EXPFX, RIGHT);
		return map;
	}
	
	private static final Map<String, Object> getConEightExpList(){
		Map<String, Object> map = new HashMap<String, Object>();
			map.put(EXPIMG, R.drawable.cue_combo_3);
			map.put(EXPTITLE, EXPTITLE_31);
			map.put(EXPFX, LEFT);
		return map;
	}
	
	private static final Map<String, Object> getConNineExpList(){
		Map<String, Object> map = new HashMap<String, Object>();
			map.put(EXPIMG, R.drawable.cue_combo_8);
			map.put(EXPTITLE, EXPTITLE_32);
			map.put(EXPFX, RIGHT);
		return map;
	}
	
	private static final Map<String, Object> getConTenExpList(){
		Map<String, Object> map = new HashMap<String, Object>();
			map.put(EXPIMG, R.drawable.cue_combo_9);
			map.put(EXPTITLE, EXPTITLE_33);
			map.put(EXPFX, RIGHT);
		return map;
	}
	
	/////////////////////////////
	////////fill the letters/////
	/////////////////////////////
	private static final List<Map<String, Object>> getRightExpList(){
		// Reads rightExpImg and its partner arrays, which are declared below. This works because
		// static final arrays are all set during class initialisation, before any static method
		// can run.
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < rightExpImg.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(EXPIMG, rightExpImg[i]);
			map.put(EXPTITLE, rightExpTitle[i]);
			map.put(EXPFX, rightExpfx[i]);
			list.add(map);
		}
		return list;
	}
	/**
	 * The eight images pair by index with rightExpTitle and rightExpfx. For example, index 5 gives
	 * R.drawable.cue_right_15, "Correct!" and RIGHT.
	 */
	private static final Integer[] rightExpImg = new Integer[]{R.drawable.cue_right_4,R.drawable.cue_right_5,R.drawable.cue_right_13,R.drawable.cue_right_14
		,R.drawable.cue_right_6,R.drawable.cue_right_15,R.drawable.cue_right_17,R.drawable.cue_right_7};
	/**
	 * Eight titles 34 to 41, in the same order as the eight images above.
	 */
	private static final String[] rightExpTitle = new String[]{EXPTITLE_34,EXPTITLE_35,EXPTITLE_36,EXPTITLE_37,
		EXPTITLE_38,EXPTITLE_39,EXPTITLE_40,EXPTITLE_41};
	/**
	 * Side for each of the eight fill-right entries, matched by index.
	 */
	private static final String[] rightExpfx = new String[]{LEFT,LEFT,RIGHT,RIGHT,LEFT,RIGHT,RIGHT,LEFT};

	
	
	/**
	 * Builds the five wrong-answer fill maps from the arrays declared just below; getExpByFills
	 * uses it when mania is false.
	 */
	private static final List<Map<String, Object>> getWrongExpList(){
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < wrongExpImg.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(EXPIMG, wrongExpImg[i]);
			map.put(EXPTITLE, wrongExpTitle[i]);
			map.put(EXPFX, wrongExpfx[i]);
			list.add(map);
		}
		return list;
	}
	/**
	 * Five wrong-answer fill images, paired by index with titles 42 to 46 and the five sides
	 * below.
	 */
	private static final Integer[] wrongExpImg = new Integer[]{R.drawable.cue_wrong_9,R.drawable.cue_wrong_10,R.drawable.cue_wrong_17,R.drawable.cue_wrong_18,R.drawable.cue_wrong_11};
	private static final String[] wrongExpTitle = new String[]{EXPTITLE_42,EXPTITLE_43,EXPTITLE_44,EXPTITLE_45,EXPTITLE_46};
	private static final String[] wrongExpfx = new String[]{LEFT,LEFT,RIGHT,RIGHT,LEFT};
	
	
	
	
	/////////////////////////////
	////////public method////////
	/////////////////////////////
	private static int getRandomNum(int length){
		// Math.random() returns a value in [0, 1), so the result is from 0 to length minus 1. For
		// length 5, 0.9 * 5 = 4.5 truncates to 4, and 5 is never reached.
		return (int)(Math.random()*length);
	}
	
	/**
	 * mania selects the right-answer sets (choice 1 to 4) or the wrong-answer sets (choice 1 to
	 * 3). Any other choice value falls through to default and returns the empty HashMap made here,
	 * so the caller gets a map with no keys.
	 */
	public static Map<String, Object> getExpByChoice(boolean mania,int choice){
		Map<String, Object> map = new HashMap<String, Object>();
		if(mania){
			switch (choice) {
			case 1:
				// Builds all five maps and then picks one. For example, a random index of 2 yields
				// cue_right_12 with title 3 and side RIGHT.
				map = getRFirstExpList().get(getRandomNum(rfirstExpImg.length));
				break;
			case 2:
				map = getRSecondExpList().get(getRandomNum(rsecondExpImg.length));
				break;
			case 3:
				map = getRThreeExpList().get(getRandomNum(rthreeExpImg.length));
				break;
			case 4:
				map = getRFourExpList().get(getRandomNum(rfourExpImg.length));
				break;
			default:
				break;
			}
		}else{
			switch (choice) {
			case 1:
				// A random index of 0 here yields cue_wrong_1 with title 12 and side LEFT.
				map = getWFistExpList().get(getRandomNum(wfirstExpImg.length));
				break;
			case 2:
				map = getWSecondxpList().get(getRandomNum(wsecondExpImg.length));
				break;
			case 3:
				map = getWThreeExpList().get(getRandomNum(wthreeExpImg.length));
				break;
			default:
				break;
			}
		}
		return map;
	}
	
	/**
	 * Same pattern as getExpByChoice but with no choice number: one random pick from the eight
	 * right fill entries, or from the five wrong ones.
	 */
	public static Map<String, Object> getExpByFills(boolean mania){
		Map<String, Object> map = new HashMap<String, Object>();
		if(mania){
			map = getRightExpList().get(getRandomNum(rightExpImg.length));
		}else{
			map = getWrongExpList().get(getRandomNum(wrongExpImg.length));
		}
		return map;
	}
	
	/**
	 * Maps a combo count to its fixed cue. Counts 2 through 10 each have one map, while 0, 1 and
	 * anything above 10 return an empty map.
	 */
	public static Map<String, Object> getExpByCon(int con){
		Map<String, Object> map = new HashMap<String, Object>();
		switch (con) {
		case 2:
			map = getConTwoExpList();
			break;
		case 3:
			map = getConThreeExpList();
			break;
		case 4:
			map = getConFourExpList();
			break;
		case 5:
			map = getConFiveExpList();
			break;
		case 6:
			map = getConSixExpList();
			break;
		case 7:
			map = getConSevenExpList();
			break;
		case 8:
			map = getConEightExpList();
			break;
		case 9:
			map = getConNineExpList();
			break;
		case 10:
			map = getConTenExpList();
			break;
		default:
			break;
		}
		return map;
	}

	
}
