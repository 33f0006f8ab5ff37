package com.bugtags.library;

/**
 * Stand-in for the Bugtags SDK's BugtagsOptions: the start-up options the app builds, which
 * Bugtags.start does not use, so none are kept.
 */
public class BugtagsOptions {

    public static class Builder {

        public Builder trackingAnr(boolean trackingAnr) {
            return this;
        }

        public Builder startAsync(boolean startAsync) {
            return this;
        }

        public BugtagsOptions build() {
            return new BugtagsOptions();
        }
    }
}
