package com.bugtags.library;

/**
 * Stand-in for the Bugtags SDK's BugtagsOptions: the start-up options the app builds.
 */
public class BugtagsOptions {
    private boolean trackingAnr;
    private boolean startAsync;

    public static class Builder {
        private final BugtagsOptions options = new BugtagsOptions();

        public Builder trackingAnr(boolean trackingAnr) {
            options.trackingAnr = trackingAnr;
            return this;
        }

        public Builder startAsync(boolean startAsync) {
            options.startAsync = startAsync;
            return this;
        }

        public BugtagsOptions build() {
            return options;
        }
    }
}
