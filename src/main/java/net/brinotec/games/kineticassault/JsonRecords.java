/*
 * Turns a JSON array string of flat objects into one string map per object and reads fields from
 * the record at index. Parsing runs once in the constructor, and getField only reads the results.
 */
package net.brinotec.games.kineticassault;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * JsonRecords is a helper class for iterating through an Array of JSON strings
 */
public final class JsonRecords {
	int index = 0;
	ArrayList<Hashtable<String, String>> records;
	String json;
	
	public JsonRecords(String json) {
		this.json = json;
		this.records = new ArrayList<Hashtable<String, String>>();
		this.index = 0;
		
		parse();
	}
	
	/**
	 * A three-character window [j, k) looks for "},{"; each match ends a chunk at j, and the next
	 * chunk starts at k. When k reaches the end, the last chunk runs to one character before the
	 * end. Each key and each value keeps only the text between its first and last double quote.
	 * Example: [{"a":"1"},{"a":"2"}] splits into [{"a":"1" and "a":"2"}, which yield a=1 and a=2.
	 */
	private void parse() {
		if (json == null || json.isEmpty()) {
			return;
		}
		
		// First split the JSON into individual objects at each "},{"
		ArrayList<String> parts = new ArrayList<String>();
		int j = 0;
		int k = 3;
		int b = 0;
		boolean foundSplit = false;
		for (int i = 0; i < json.length(); i++) {
			if (k >= json.length()) {
				parts.add(json.substring(b, json.length()-1));
				break;
			}
			if (json.substring(j, k).equals("},{")) {
				parts.add(json.substring(b, j));
				foundSplit = true;
			}
			
			if (foundSplit) {
				b = k;
				foundSplit = false;
			}
			
			j++;
			k++;
		}
		
		String[] objects = parts.toArray(new String[parts.size()]);

		for (String object: objects) {
			// Splitting the JSON string into records
			String[] fields = object.split(",");
			
			// Create the dictionary for storing the parsed field strings
			Hashtable<String, String> table = new Hashtable<String, String>();
			
			for (String field: fields) {
				String[] kv = field.split(":");
				
				int j1 = kv[0].lastIndexOf('"');
				int j2 = kv[0].indexOf('"');
				kv[0] = kv[0].substring(j2+1, j1);
	
				int v1 = kv[1].lastIndexOf('"');
				int v2 = kv[1].indexOf('"');
				kv[1] = kv[1].substring(v2+1, v1);
				
				table.put(kv[0], kv[1]);
			}
			
			if (table.size() > 0) {
				records.add(table);
			}
		}
	}
	
    /**
     * Reads from the record at index, which starts at 0. It returns null when index is past the
     * last record or the key is absent, so a null or empty json gives null for every key.
     */
    public final String getField(String key) {
        if (index < records.size()) {
        	Hashtable<String, String> obj = records.get(index);
            if (obj.containsKey(key)) {
            	return obj.get(key);
            }
        }
        return null;
    }
}
