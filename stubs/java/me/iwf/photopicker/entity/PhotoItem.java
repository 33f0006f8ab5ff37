package me.iwf.photopicker.entity;

/**
 * Replaces PhotoPicker's PhotoItem: one image of the device's media store, by its row id and file
 * path. Two items of the same path are the same photo.
 */
public class PhotoItem {

    private final int id;
    private final String path;

    public PhotoItem(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PhotoItem && path != null && path.equals(((PhotoItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
