/*
 * Scores a sentence against a fixed reference sentence on a 0 to 100 scale. Both texts are split
 * into words on spaces, commas, semicolons and periods. cal then gives an equal share of 100 for
 * each matched reference word, subtracts 2 for each word beyond the reference length, and clamps
 * and truncates the result.
 */
package com.dorraria.ykcs.utils;

import java.util.ArrayList;

public class SoundCal {

	private String globalStr;
	private double globalScore;
	private double personalScore;
	private int finalscore;

	public static void main(String[] args) {
		SoundCal s = new SoundCal();
		s.cal("apple banana cake and");
	}

	public SoundCal() {
		globalStr = "hello apple,and banana  garriage a";
		globalScore = 100d;
		personalScore = 0d;
		finalscore = 0;
	}

	private double cal(String personalStr) {

		// 总分数 除 单词数量 乘以 特定单词的数量 减 多余单词数量
		personalScore = globalScore / count(globalStr)* compareStr(personalStr, globalStr) - (count(personalStr) > count(globalStr) ? count(personalStr) - count(globalStr) : 0) * 2;

		// Clamps to 0..100 and truncates toward zero, so 49.9 becomes 49.
		if (personalScore >= 100) {
			finalscore = 100;
		} else if (personalScore <= 0) {
			finalscore = 0;
		} else {
			finalscore = (int) personalScore;
		}
		
		System.out.println("personalScore:" + personalScore);

		System.out.println("finalscore:" + finalscore);
		return finalscore;
	}

	private int compareStr(String srcStr, String tarStr) {
		// 比较
		int fitCount = 0;
		ArrayList<String> targetList = ToArrayList(tarStr);
		ArrayList<String> personList = ToArrayList(srcStr);
		// Matching is case-sensitive. Each matched reference word is removed from the copy, so a
		// word repeated in the input scores only as often as it appears in the reference.
		for (String pl : personList) {
			for (int i = 0; i < targetList.size(); i++) {
				if (pl.equals(targetList.get(i))) {
					targetList.remove(i);
					fitCount++;
					break;
				}
			}
		}
		System.out.println(fitCount);
		return fitCount;
	}

	private int count(String str) {
		// 词素
		return ToArrayList(str).size();

	}

	/**
	 * 获取词素
	 * 
	 * @param str
	 * @return
	 */

	private String[] getStringArray(String str) {
		// Commas, semicolons and periods become spaces; runs of spaces yield empty tokens, which
		// ToArrayList drops.
		str = str.trim();
		if (str.contains(",")) {
			str = str.replace(",", " ");
		}
		if (str.contains(";")) {
			str = str.replace(";", " ");
		}
		if (str.contains(".")) {
			str = str.replace(".", " ");
		}
		return str.split(" ");
	}

	public ArrayList<String> ToArrayList(String str) {
		ArrayList<String> ta = new ArrayList<String>();
		String[] strs = getStringArray(str);
		for (String str1 : strs) {
			if (str1 != null && !str1.equalsIgnoreCase("")) {
				ta.add(str1);
			}
		}
		return ta;
	}

}
