package com.karumi.expandableselector;

/**
 * Selector item with an optional id, label and position.
 */
public class b {

    /**
     * -1 means unset for both id and position, so -1 can never be a real id or position.
     */
    private static final int NO_VALUE = -1;

    private final int id;
    private final String label;
    private int position = NO_VALUE;

    private b(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public b() {
        this(NO_VALUE, null);
    }

    public b(int id) {
        this(id, null);
    }

    public b(String label) {
        this(NO_VALUE, label);
    }

    public int a() {
        return id;
    }

    public String b() {
        return label;
    }

    /**
     * Position starts unset; d() becomes true once any value other than -1 is stored.
     */
    public void a(int position) {
        this.position = position;
    }

    public int c() {
        return position;
    }

    public boolean d() {
        return this.position != NO_VALUE;
    }

    public boolean e() {
        return this.id != NO_VALUE;
    }

    public boolean f() {
        return this.label != null;
    }
}
