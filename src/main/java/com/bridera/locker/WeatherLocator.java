/*
 * Works out where the device is for weather lookups: from the last known position, the area name
 * reverse-geocoded from it, the time zone id, or the subscriber id prefix, and it searches city
 * suggestions online. Position and area name are cached in the single lazily created instance for
 * ten minutes, and the position is also written to PreferenceStore so a later call can fall back
 * to it when no fix is available.
 */
package com.bridera.locker;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.background.db.PreferenceStore;
import com.bridera.lockersuit.bg.weather.model.CityInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WeatherLocator {
	
	/**
	 * Latitude at index 0, longitude at index 1, with lastLocationTime the wall-clock millis when
	 * it was taken.
	 */
	private double[] lastLocation = null;
	private long lastLocationTime;
	
	private String cachedCityName = null;
	private long cachedCityTime;
	
	/**
	 * Read once from the telephony service and then kept; a null read is retried on the next call.
	 */
	private String subscriberId;
	
	
	private static WeatherLocator instance = null;

	private WeatherLocator() {
		
	}
	
	public static WeatherLocator getInstance() {
		if(instance == null) {
			instance = new WeatherLocator();
		}
		return instance;
	}
	
	/**
	 * Fresh means taken within the last 600000 ms (ten minutes) and strictly in the past, so a
	 * time equal to now or ahead of it after a clock change counts as stale. Example: taken at
	 * 12:00, fresh at 12:09, stale at 12:11.
	 */
	private boolean isLocationFresh() {
	    if(lastLocation != null && System.currentTimeMillis() - lastLocationTime <= 600000L 
	    		&& System.currentTimeMillis() - lastLocationTime > 0) {
	    	return true;
	    }
	    return false;
	}
	
	/**
	 * Returns the cached position while fresh, else a new last-known fix, else the stale in-memory
	 * position, else the stored pair, else null.
	 */
	public double[] getLocation() {
		
		if(isLocationFresh()) {
			Logger.info("WeatherLocation", "posIntime latitude : " + lastLocation[0] + " , longitude : " + lastLocation[1]);
			return this.lastLocation;
		}
		
		boolean isgps = false;
		boolean isNetWork = false;
		LocationManager locationManager = null;
		
		try {
			locationManager = (LocationManager) GlobalConfig.getContext().getSystemService(Context.LOCATION_SERVICE);
			isgps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			
			isNetWork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception e) {
		}
		
		// The network provider is asked first, GPS only when the network gives no fix.
		if (isNetWork || isgps) {
			try {
				Location location = null;
				if (isNetWork) {
					location = locationManager
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
				if (isgps && null == location) {
					location = locationManager
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				}
				if (location != null) {
					double latitude = location.getLatitude();
					double longitude = location.getLongitude();

					lastLocation = new double[]{latitude, longitude};
					lastLocationTime =System.currentTimeMillis();
					
					// Stored as decimal strings so the fallback below can parse them back when no
					// in-memory position exists.
					PreferenceStore.getInstance().putString("user_lanti",latitude+"");
					PreferenceStore.getInstance().putString("user_longti", longitude+"");
					Logger.info("WeatherLocation", "latitude : " + latitude+ " , longitude : " + longitude);
					return this.lastLocation;
				}

			} catch (Exception ex) {
				Logger.warn("WeatherLocation", "getLastKnownLocation exception : " + ex.toString());
			}
		} else {
			Logger.warn("WeatherLocation", "LocationManager.NETWORK_PROVIDER disabled ");
		}
		Logger.warn("WeatherLocation", "getGPSCityName failed  isgps : " + isgps + " , isNetWork : " + isNetWork);
		
		// A stale in-memory position is preferred over the stored pair.
		if(this.lastLocation == null) {
			// fall back to the last stored position without caching it
			String temp_lati=PreferenceStore.getInstance().getString("user_lanti", null);
			String temp_longti=PreferenceStore.getInstance().getString("user_longti", null);
			if(temp_lati!=null && temp_longti!=null){
				return new double[]{Double.parseDouble(temp_lati),Double.parseDouble(temp_longti)};
			}else{
				return null;
			}
		}
		
		return this.lastLocation;
	}

	/**
	 * Builds the query with the city name URL-encoded as UTF-8, fetches it through
	 * ServerSetting.resolve and returns the s elements of the XML reply; it returns null when
	 * encoding or fetching fails or the reply does not parse.
	 */
	private static NodeList queryCitySuggestions(String cityName) {
		
		String query = null;
		NodeList childNodes = null;
		try {
			 query ="http://sugg.us.search.yahoo.net/"+"gossip-gl-location/"+"?appid=weather&output=xml&command="+URLEncoder.encode(cityName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.error("WeatherLocation", e.toString());
		}
		if(query != null) {
				Logger.info("WeatherLocation", "cityName : " + cityName +" , url : "+query);
				String resultData = HttpFetcher.fetch(ServerSetting.resolve(query));
				if(resultData != null) {
					int len = resultData.length();
					StringBuffer sb = new StringBuffer();
			        sb.setLength(len + 1);
			        sb.append(resultData);
			        InputStream in = new ByteArrayInputStream(resultData.getBytes());
			        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(); 
			        try {
			            // refuse DOCTYPE declarations so the response cannot pull in external entities
			            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			        } catch (Exception e) {
			            // parser does not support the feature; keep its defaults
			        }
			        DocumentBuilder builder;
			        Document doc = null;
			        try {
			            builder = factory.newDocumentBuilder();
			            doc = builder.parse(in);
			        } catch (Exception e) {
			        	Logger.warn("WeatherLocation", "getWoeidByCityName Parser data error : " + e.toString());
			            return childNodes;
			        }
			        Element root = doc.getDocumentElement();
			        if(root != null) {
				        root.normalize();
				        childNodes = root.getElementsByTagName("s");
			        }
			        
				}
		}
		return childNodes;
	}
	
	
	/**
	 * Creates one CityInfo per s element from its k and d attributes, in document order; the list
	 * is empty, never null, when no suggestions arrive.
	 */
	public static List<CityInfo> searchCities(String cityName) {
		List<CityInfo> cityList = new ArrayList<CityInfo>();
		
		NodeList nodeList = queryCitySuggestions(cityName);
		if(nodeList != null) {
			for(int i=0;i<nodeList.getLength();i++) {
				Node node = nodeList.item(i);
				if(node != null) {
					NamedNodeMap attr = node.getAttributes();
					
					String nodeValue = attr.getNamedItem("k").getNodeValue();
					String nodeLocation = attr.getNamedItem("d").getNodeValue(); 
					cityList.add(new CityInfo(nodeValue, nodeLocation));
				}
			}
		}
		
		return cityList;
		
	}
	
	/**
	 * Returns the first suggestion, or null for a null name or no suggestions.
	 */
	public CityInfo getFirstCity(String city) {
		if(city != null) {
			List<CityInfo> cityList = WeatherLocator.searchCities(city);
			if(cityList.size() > 0) {
				return cityList.get(0);
			}
		}
		return null;
	}
	
	private boolean isCityNameFresh() {
	    if(cachedCityName != null && System.currentTimeMillis() - cachedCityTime <= 600000L
	    		&& System.currentTimeMillis() - cachedCityTime > 0) {
	    	return true;
	    }
	    return false;
	}
	
	/**
	 * Keeps the part after the first slash of the zone id. Example: America/New_York gives
	 * New_York, America/Argentina/Buenos_Aires gives Argentina/Buenos_Aires, and an id without a
	 * slash gives null.
	 */
	public String getTimeZoneCity() {
		TimeZone tz = Calendar.getInstance().getTimeZone();
		String tzId = tz.getID();
		int index = tz.getID().indexOf("/");
		
		if(index > -1 && tzId.length() > index) {
			index++;
			return tzId.substring(index, tzId.length());
		} else {
			return null;
		}
	}
	
	/**
	 * Maps the subscriber id through MccCityMap; null when the id cannot be read or its prefix is
	 * not listed.
	 */
	public String getCityFromSubscriber() {
		
		if(subscriberId == null) {
			try {
				TelephonyManager tm = (TelephonyManager) GlobalConfig.getContext().getSystemService(Context.TELEPHONY_SERVICE);
				subscriberId = tm.getSubscriberId();
				
			} catch (Exception ex) {

			}
			
			if(subscriberId == null) {
				return null;
			}
		}
		String cityName = MccCityMap.getCityByImsi(subscriberId);
		return cityName;
	}
	
	/**
	 * A fresh cached name is returned whatever loc is passed. Otherwise the admin area of the
	 * first geocoded address is cached; when the geocoder throws or finds nothing the cache is
	 * cleared, so the next call tries again.
	 */
	public String getCityName(double[] loc) {
		
		if(isCityNameFresh()) {
			Logger.info("WeatherLocation", "getCityNameInTime : " + cachedCityName);
			return cachedCityName;
		}
		if(loc != null) {
			
		    Geocoder gc = new Geocoder(GlobalConfig.getContext());
		    List<Address> addressList = null;
		    try {
		    	addressList = gc.getFromLocation(loc[0], loc[1], 1);
		    	
		    } catch (Exception ex) {
		    	Logger.error("WeatherLocation", "Geocoder exception : " + ex.toString());
		    }
		    if(addressList != null && addressList.size() > 0) {
		    	Address address = addressList.get(0);
		    	cachedCityName = address.getAdminArea();
		    	cachedCityTime = System.currentTimeMillis();
		    	Logger.info("WeatherLocation", "get cityName : " + cachedCityName);
		    	
		    } else {
		    	cachedCityName = null;
		    	Logger.error("WeatherLocation", "not get addressList");
		    }
		    return cachedCityName;
		    
		} else {
			return null;
		}

	}
	    
}
