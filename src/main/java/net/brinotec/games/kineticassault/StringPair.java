package net.brinotec.games.kineticassault;

/**
 * An arbitrary key/value pair of Strings
 */
public final class StringPair {
	/**
	 * Public and mutable. Null keys or values are accepted.
	 */
	public String key;
	public String value;
	
	public StringPair(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
