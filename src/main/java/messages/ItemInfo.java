/*
 * Bag of public String fields, all null until set. ItemListAdapter, for instance, sets only id,
 * name, description, direction and cityId.
 */
package messages;

/**
 * Row tag the list adapters put on a row view and the click listeners read back. Each adapter
 * fills only the fields its listener reads.
 */
public final class ItemInfo {
    public String label;
    public String code;
    public String extra;
    public String title;
    public String subtitle;
    public String name;
    public String description;
    public String id;
    public String direction;
    public String cityId;
    public String line;
    public String relation;
}
