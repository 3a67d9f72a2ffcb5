/*
 * Unchecked DateTimeException carrying a message, caught wherever a date cannot be built.
 */
package calendar;

import java.time.DateTimeException;

public class InvalidDateException extends DateTimeException {

	public InvalidDateException(String message) {
		super(message);
	}

}
