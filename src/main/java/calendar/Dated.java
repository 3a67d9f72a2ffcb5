/*
 * Gives comparable, serializable objects a TagKey date through getDate.
 */
package calendar;

import java.io.Serializable;

public interface Dated extends Comparable<Dated>, Serializable {
	public TagKey getDate();
}
