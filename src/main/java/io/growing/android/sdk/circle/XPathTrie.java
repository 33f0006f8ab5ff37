/*
 * Stores XPath patterns in a trie and matches concrete view paths against them, with "*" as a
 * wildcard. Each segment such as "TextView[2]" takes two levels: a tag node keyed "TextView" with
 * an index node keyed "2" under it. A segment without "[" uses "*" for both keys. addXPathTrieNode
 * inserts a pattern and marks its last index node as an end. searchTrie walks a view path,
 * preferring the exact key at each level and falling back to "*", and returns the matched
 * pattern's stored full path, or "" when there is no match.
 */
package io.growing.android.sdk.circle;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class XPathTrie {
    XPathTrieNode mRootNode;

    public XPathTrie() {
        mRootNode = new XPathTrieNode();
    }

    public XPathTrieNode getRootNode() {
        return mRootNode;
    }

    public void addXPathTrieNode(String xpath) {
        if (TextUtils.isEmpty(xpath))
            return;
        XPathTrieNode currentNode = mRootNode;
        // A path starting with "/" splits into a leading "" segment, which maps to "*" nodes. For
        // "/A[0]", fullPath becomes "/" and then "//A[0]".
        String[] xpaths = xpath.split("/");
        StringBuilder fullPath = new StringBuilder();
        for (String x : xpaths) {
            fullPath.append("/");
            fullPath.append(x);
            String tag = "*";
            String idx = "*";
            int beginIdx = x.indexOf("[");
            int endIdx = x.indexOf("]");
            if (beginIdx >= 0) {
                tag = x.substring(0, beginIdx);
                idx = x.substring(beginIdx + 1, endIdx);
            }
            // The tag node and the index node for one segment store the same full path, the
            // pattern up to and including that segment.
            XPathTrieNode tagNode = currentNode.mChildrenXPathTrieNodes.get(tag);
            if (tagNode == null) {
                tagNode = new XPathTrieNode();
                tagNode.setNodePath(tag);
                tagNode.setFullPath(fullPath.toString());
                currentNode.mChildrenXPathTrieNodes.put(tag, tagNode);
            }
            XPathTrieNode idxNode = tagNode.mChildrenXPathTrieNodes.get(idx);
            if (idxNode == null) {
                idxNode = new XPathTrieNode();
                idxNode.setNodePath(idx);
                idxNode.setFullPath(fullPath.toString());
                tagNode.mChildrenXPathTrieNodes.put(idx, idxNode);
            }
            currentNode = idxNode;
        }
        // Only the node for the last segment is marked, so a pattern that is a prefix of another
        // still matches only paths of its own length.
        currentNode.setEnd(true);
    }

    /**
     * Example: with the pattern "/LinearLayout[0]/Button[*]" inserted, the path
     * "/LinearLayout[0]/Button[3]" finds no "3" under "Button", falls back to "*", which is an end
     * node, and returns "//LinearLayout[0]/Button[*]".
     */
    public String searchTrie(String viewXPath) {
        String[] viewXPaths = viewXPath.split("/");
        XPathTrieNode currentNode = mRootNode;
        for (int i = 0; i < viewXPaths.length; i++) {
            String xpath = viewXPaths[i];
            String tag = "*";
            String idx = "*";
            int beginIdx = xpath.indexOf("[");
            int endIdx = xpath.indexOf("]");
            if (beginIdx >= 0) {
                tag = xpath.substring(0, beginIdx);
                idx = xpath.substring(beginIdx + 1, endIdx);
            }
            XPathTrieNode tagNode = currentNode.getChildrenXPathTrieNodes().get(tag);
            if (tagNode == null) {
                // The fallback happens only when the exact key is absent. There is no
                // backtracking, so if the exact branch fails deeper down, the "*" branch is never
                // tried.
                tagNode = currentNode.getChildrenXPathTrieNodes().get("*");
            }
            if (tagNode == null) {
                return "";
            } else {
                XPathTrieNode idxNode = tagNode.getChildrenXPathTrieNodes().get(idx);
                if (idxNode == null) {
                    idxNode = tagNode.getChildrenXPathTrieNodes().get("*");
                }
                if (idxNode == null) {
                    return "";
                } else {
                    // A match requires the end mark exactly at the last segment; a view path that
                    // runs past the pattern, or stops short of it, falls through and returns "".
                    if (i == viewXPaths.length - 1 && idxNode.isEnd()) {
                        return idxNode.getFullPath();
                    } else {
                        currentNode = idxNode;
                    }
                }
            }
        }
        return "";
    }

    class XPathTrieNode {
        /**
         * Keys are tag names at tag levels and index strings at index levels, with "*" as the
         * wildcard key at both.
         */
        Map<String, XPathTrieNode> mChildrenXPathTrieNodes;

        boolean mEnd;

        /**
         * The key under which this node is stored in its parent; the root leaves this and the full
         * path null.
         */
        String mNodePath;

        String mFullPath;

        XPathTrieNode() {
            mChildrenXPathTrieNodes = new HashMap<>();
        }

        public Map<String, XPathTrieNode> getChildrenXPathTrieNodes() {
            return mChildrenXPathTrieNodes;
        }

        public void setChildrenXPathTrieNodes(Map<String, XPathTrieNode> childrenXPathTrieNodes) {
            mChildrenXPathTrieNodes = childrenXPathTrieNodes;
        }

        public boolean isEnd() {
            return mEnd;
        }

        public void setEnd(boolean end) {
            mEnd = end;
        }

        public String getNodePath() {
            return mNodePath;
        }

        public void setNodePath(String nodePath) {
            mNodePath = nodePath;
        }

        public String getFullPath() {
            return mFullPath;
        }

        public void setFullPath(String fullPath) {
            mFullPath = fullPath;
        }
    }
}
