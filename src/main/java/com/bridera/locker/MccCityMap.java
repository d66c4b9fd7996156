/*
 * Maps the first three characters of a subscriber id to a city name using a fixed table filled
 * once when the class loads.
 */
package com.bridera.locker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MccCityMap {
	
	/**
	 * Every key is three characters long, and several keys may share one city.
	 */
	private static Map<String, String> cityByMcc = new HashMap<String, String>();
	
	static {
		
		cityByMcc.put("460", "beijing");
		
		cityByMcc.put("722", "Buenos Aires Province");
		
		cityByMcc.put("505", "Sydney");	
		
		cityByMcc.put("310", "New York");	
		cityByMcc.put("311", "New York");	
		cityByMcc.put("312", "New York");	
		cityByMcc.put("311", "New York");
		cityByMcc.put("316", "New York");
		
		cityByMcc.put("334", "Mexico City");
		
		cityByMcc.put("724", "Rio de Janeiro");
		
		cityByMcc.put("520", "Bangkok");
		
		
		cityByMcc.put("286", "Istanbul");
		
		cityByMcc.put("732", "Bogota");
		
		cityByMcc.put("404", "Mumbai City");	
		cityByMcc.put("405", "Mumbai City");
		
		//Tehran
		cityByMcc.put("432", "Tehran");	
		
		cityByMcc.put("502", "Kuala Lumpur");
		
		cityByMcc.put("515", "Manila");
		
		cityByMcc.put("250", "Moscow");
		
		cityByMcc.put("734", "Caracas");
		
		cityByMcc.put("226", "bucharest");
		
		cityByMcc.put("716", "Lima");
		
		cityByMcc.put("214", "Madrid");
		
		cityByMcc.put("440", "Tokyo");	
		cityByMcc.put("441", "Tokyo");	
		
		cityByMcc.put("621", "abuja");
		
		cityByMcc.put("262", "Berlin");
		
		cityByMcc.put("452", "Hanoi");	
		
		cityByMcc.put("414", "Yangon");
		
		cityByMcc.put("418", "Baghdad");
		
		cityByMcc.put("740", "Quito");
		
		cityByMcc.put("602", "Cairo");
		
		cityByMcc.put("370", "Santo Domingo");
		
		cityByMcc.put("255", "Kiev");
		
		cityByMcc.put("222", "Rome");
		
		
	}
	
	/**
	 * Since every key has the same length, at most one key can match the start of the id, so
	 * HashMap iteration order never changes the result. Example: an id starting 310 gives New
	 * York; a null id or an unlisted prefix gives null.
	 */
	public static String getCityByImsi(String imsi) {
		if(imsi != null) {
			Iterator<Map.Entry<String, String>> iter = cityByMcc.entrySet().iterator();
			while(iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String mcc = entry.getKey();
				if(imsi.startsWith(mcc)) {
					String city = cityByMcc.get(mcc);
					return city;
				}
			}
		}
		return null;
	}
	
}
