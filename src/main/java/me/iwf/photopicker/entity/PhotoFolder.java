/*
 * Holds one album: bucket id, display name, folder path, last-modified time and its PhotoItem
 * list. Photos enter through addPhoto or setPhotos, which both call FileUtils.fileExists and drop
 * entries whose file is missing. Equality and hashing rest on bucket id plus path, so folders can
 * be compared or kept in hash-based collections.
 */
package me.iwf.photopicker.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.FileUtils;

public class PhotoFolder {
    private String bucketId;
    private String name;
    private String path; // the path of this folder
    private long lastModified;
    private List<PhotoItem> photos;

    public PhotoFolder() {
        photos = new ArrayList<>();
    }

    /**
     * Distinct folders are equal only when both bucket ids are non-empty and match and the paths
     * match; a folder with an empty bucket id equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o instanceof PhotoFolder) {
            PhotoFolder other = (PhotoFolder) o;
            final boolean hasSameBucketId = !TextUtils.isEmpty(bucketId) &&
                            !TextUtils.isEmpty(other.bucketId);
            if (hasSameBucketId) {
                if (!TextUtils.equals(bucketId, other.bucketId)) {
                    return false;
                }
            } else {
                return false;
            }

            return TextUtils.equals(path, other.path);

        }

        return false;
    }

    @Override
    public int hashCode() {
        int result = 0;

        if (!TextUtils.isEmpty(bucketId)) {
            result = bucketId.hashCode();
        } else if (TextUtils.isEmpty(path)) {
            return result;
        }

        if (TextUtils.isEmpty(path)) {
            return result;
        }

        // With an empty bucket id and a non-empty path, result is still 0 here, so the hash is
        // just path.hashCode().
        result = 31 * result + path.hashCode();

        return result;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public List<PhotoItem> getPhotos() {
        return photos;
    }

    /**
     * 需要检测图片的路径是否存在的
     */
    public void setPhotos(List<PhotoItem> photos) {
        if (photos == null) {
            return;
        }

        // Filters the caller's own list in place; index advances only past kept items, because
        // remove shifts later ones down. For [a, missing, b]: keep a, remove missing, then index 1
        // reads b.
        int index = 0;
        for (int i = 0, size = photos.size(); i < size; i++) {
            PhotoItem item = photos.get(index);
            if (item == null || !FileUtils.fileExists(item.getPath())) {
                photos.remove(index);
                continue;
            }
            index++;
        }
        this.photos = photos;
    }

    public List<String> getPhotoPaths() {
        ArrayList<String> paths = new ArrayList<>(photos.size());

        for (PhotoItem photo : photos) {
            paths.add(photo.getPath());
        }

        return paths;
    }

    /**
     * Paths that do not exist on disk are ignored silently.
     */
    public void addPhoto(int id, String path) {
        if (FileUtils.fileExists(path)) {
            photos.add(new PhotoItem(id, path));
        }
    }
}
