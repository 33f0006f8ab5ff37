package io.growing.android.sdk.circle;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the GrowingIO SDK's circle TagStore: the account's tags, loaded once from the
 * dashboard in the background (initial() tries again until a load succeeds), and the tags saved
 * since. getTagWithoutScreenshot finds the stored tag of an event, or makes a new unnamed one.
 */
public class TagStore {

    private static final TagStore sInstance = new TagStore();

    private final List<Tag> mTags = new ArrayList<>();
    private volatile boolean mTagsReady = false;
    private boolean mLoading = false;

    public static TagStore getInstance() {
        return sInstance;
    }

    public boolean isTagsReady() {
        return mTagsReady;
    }

    public synchronized void initial() {
        if (mTagsReady || mLoading) {
            return;
        }
        mLoading = true;
        new AsyncTask<Void, Void, List<Tag>>() {
            @Override
            protected List<Tag> doInBackground(Void... voids) {
                return new TagAPI().loadTags();
            }

            @Override
            protected void onPostExecute(List<Tag> tags) {
                synchronized (TagStore.this) {
                    mLoading = false;
                    if (tags != null) {
                        mTags.addAll(0, tags);
                        mTagsReady = true;
                    }
                }
            }
        }.execute();
    }

    /**
     * A copy of the matching tag, so setting a screenshot or a name on it leaves the store as it
     * is until the saved tag is added back.
     */
    synchronized Tag getTagWithoutScreenshot(String eventType, String path, String xpath, int index,
                                             String content, String comment) {
        for (Tag tag : mTags) {
            if (tag.matches(eventType, path, xpath, content)) {
                return tag.copyWithoutScreenshot();
            }
        }
        return new Tag(eventType, path, xpath, index, content, comment);
    }

    /**
     * A tag with the id of a stored one replaces it.
     */
    synchronized void addTag(Tag tag) {
        for (int i = 0; i < mTags.size(); i++) {
            if (tag.id != null && tag.id.equals(mTags.get(i).id)) {
                mTags.set(i, tag);
                return;
            }
        }
        mTags.add(tag);
    }
}
