/*
 * Singleton that matches the live view tree against a trie of index paths and attaches a badge to
 * each view whose path ends a stored entry. show() starts at the first child of the activity's
 * hooked view group and walks down the tree. At each view it looks up the class name in the trie,
 * falling back to "*", and then the child index, again falling back to "*". Only matching branches
 * are walked further, so subtrees that do not match are never visited.
 */
package io.growing.android.sdk.circle;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import io.growing.android.sdk.collection.APPState;
import io.growing.android.sdk.collection.HookedViewGroup;

class HotSpotDiagram {
    private XPathTrie mXPathTrie;
    private static final HotSpotDiagram sInstance = new HotSpotDiagram();

    private HotSpotDiagram() {
        mXPathTrie = new XPathTrie();
        // Seeds the trie with one fixed path when the singleton is built.
        setupTestData();
    }

    private void setupTestData() {
        mXPathTrie.addXPathTrieNode("LinearLayout[0]/FrameLayout[1]/FitWindowsLinearLayout[0]/ContentFrameLayout[1]/DrawerLayout[0]/NavigationView[1]/NavigationMenuView[0]/NavigationMenuItemView[1]");
    }

    static HotSpotDiagram getInstance() {
        return sInstance;
    }

    void show(Activity activity) {
        HookedViewGroup hookedViewGroup = HookedViewGroup.findHookedViewGroup(activity);
        traverseViewTree(hookedViewGroup.getChildAt(0), 0, mXPathTrie.getRootNode());
    }

    void hide() {
    }

    /**
     * Each view consumes two trie levels, first the class name and then the index, and an exact
     * key is tried before the wildcard at each level.
     */
    void traverseViewTree(View view, int index, XPathTrie.XPathTrieNode xPathTrieNode) {
        String clazzName = view.getClass().getSimpleName();
        String idx = String.valueOf(index);
        XPathTrie.XPathTrieNode node1 = xPathTrieNode.getChildrenXPathTrieNodes().get(clazzName);
        if (node1 == null) {
            node1 = xPathTrieNode.getChildrenXPathTrieNodes().get("*");
        }
        if (node1 != null) {
            XPathTrie.XPathTrieNode node2 = node1.getChildrenXPathTrieNodes().get(idx);
            if (node2 == null) {
                node2 = node1.getChildrenXPathTrieNodes().get("*");
            }
            if (node2 != null) {
                if (node2.isEnd()) {
                    addHotSpot(view, node2.getFullPath());
                }
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    int childCount = viewGroup.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = viewGroup.getChildAt(i);
                        traverseViewTree(child, i, node2);
                    }
                }
            }
        }
    }

    void addHotSpot(View view, String ruleXPath) {
        // The badge is created for the activity APPState reports as current, not for the activity
        // passed to show().
        BadgeView badgeView = new BadgeView(APPState.getInstance().getCurrentActivity(), view);
        badgeView.setTextSize(6);
        badgeView.setText("100 imp, 10 clck");
        badgeView.show();
    }
}
