/*
 * Plain public fields that stay null until an adapter fills them.
 */
package messages;

/**
 * Row tag of a place row: its id, name and detail text.
 */
public final class LabelData {
    public String name;
    public String detail;
    public String id;
}
