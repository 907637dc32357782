package com.alravia.ezoutdoor.model;

/**
 * One row of the winners ranking (queryListOfWinners, filled by Gson): the user, the number of
 * prizes won at each of the three levels, the score and the city.
 */
public class TreasureIntelligent {
	private int userId;
	private String nick;
	private int count1;
	private int count2;
	private int count3;
	private int score;
	private String city;

	public int getUserId() {
		return userId;
	}

	public String getNick() {
		return nick;
	}

	public int getCount1() {
		return count1;
	}

	public int getCount2() {
		return count2;
	}

	public int getCount3() {
		return count3;
	}

	public int getScore() {
		return score;
	}

	public String getCity() {
		return city;
	}
}
