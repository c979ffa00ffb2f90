/*
 * Unchecked exception with only the default constructor, so it carries no message.
 */
package sdk.lorbenor.models;

public class GeoParseException extends RuntimeException {
}
