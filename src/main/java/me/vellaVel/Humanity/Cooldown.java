/*
 * Tracks a waiting period per giver and receiver pair, held in one static list that every new
 * instance joins and that get searches with case-insensitive names. use raises tries, and canUse
 * turns tries into a wait after the last stamp and lowers tries again for time already passed.
 */
package me.vellaVel.Humanity;

import java.util.ArrayList;

public class Cooldown {
	private String giver;
	private String reciver;
	private long stamp = 0L;
	private int tries = -4;
	
	private static ArrayList<Cooldown> list = new ArrayList<Cooldown>();
	Cooldown(String giverName, String reciverName) {
		this.giver = giverName;
		this.reciver = reciverName;
		list.add(this);
	}
	// Returns the seconds left; when none are left, lowers tries for the time passed and returns 0
	long canUse() {
		// The wait is round(tries²/2) times 30 seconds: tries 1 gives 30 s, tries 3 gives
		// round(4.5)=5, so 150 s; tries of zero or below give no wait.
		long time = Math.round(Math.pow(tries, 2)/2);
		if (time < 0 || tries <= 0) time = 0;

		time *= 30000;
		time += stamp;
		
		if (time <= System.currentTimeMillis()) {
			long since = System.currentTimeMillis()-time;
			since = since/2000;
			if (since <= Double.MAX_VALUE) {
				long num = (long) Math.pow(1, 2);
				num *=30000;
				int count = 1;
				time = System.currentTimeMillis() - time;
				while (time >= num && tries > -4) {
					time -=num;
					count++;
					num = (long) Math.pow(count, 2);
					num *= 30000;
					tries--;
				}
			}
			this.stamp = System.currentTimeMillis();
			return 0;
		} else {
			// Remaining milliseconds are rounded up to whole seconds: 1001 ms gives 2.
			return (time-System.currentTimeMillis()+999)/1000;
		}
	}
	void use() {
		tries++;
	}
	static Cooldown get(String giverName, String reciverName) {
		for (Cooldown c : Cooldown.list) {
			if (c.giver.equalsIgnoreCase(giverName) && c.reciver.equalsIgnoreCase(reciverName)) return c;
		}
		return null;
	}
}
