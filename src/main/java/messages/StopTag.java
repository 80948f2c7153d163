/*
 * Two public fields that stay null until the adapter sets them.
 */
package messages;

/**
 * Row tag of a stop row: the stand id and the stop name.
 */
public final class StopTag {
    public String id;
    public String name;
}
