/*
 * A set of options with all-final fields, built through the nested AdOptionsBuilder: callers chain
 * setters on a builder, and build() then copies every builder field into a new AdOptions. Each
 * setter writes a field that the getter of the same name reads back, so a value passed to
 * setMediaAspectRatio comes back from getMediaAspectRatio even though the private field names
 * differ.
 */
package app.ads;

import T2.x_2;

public final class AdOptions {
    private final boolean returnUrlsOnly;
    private final int videoOptionsFlag;
    private final int adChoicesPlacement;
    private final int mediaAspectRatio;
    private final x_2 videoOptions;
    private final boolean customControlsRequested;
    private final boolean startMuted;

    public static final class AdOptionsBuilder {
        private boolean returnUrlsOnly = false;
        /**
         * Read back by getAdChoicesPlacement, so an untouched builder yields 1 there, -1 from
         * getMediaAspectRatio and 0 from getVideoOptionsFlag.
         */
        private int videoOptionsFlag = 1;
        private int adChoicesPlacement = -1;
        private int mediaAspectRatio = 0;
        /**
         * Left null unless setVideoOptions is called, and getVideoOptions then returns null.
         */
        private x_2 videoOptions;
        private boolean customControlsRequested = false;
        private boolean startMuted = false;

        public AdOptionsBuilder() {

        }

        /**
         * build() may be called repeatedly; each call snapshots the builder's current values, so
         * later setter calls leave AdOptions objects that were already built unchanged.
         */
        public AdOptions build() {
            // The second argument is passed as null; the constructor ignores it and copies all
            // seven fields.
            return new AdOptions(this, null);
        }

        public AdOptionsBuilder setAdChoicesPlacement(int adsPlacement) {
            this.videoOptionsFlag = adsPlacement;
            return this;
        }

        public AdOptionsBuilder setMediaAspectRatio(int mediaAspectRatio) {
            this.adChoicesPlacement = mediaAspectRatio;
            return this;
        }

        public AdOptionsBuilder setVideoOptionsFlag(int mediaAspectRatio) {
            this.mediaAspectRatio = mediaAspectRatio;
            return this;
        }

        public AdOptionsBuilder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public AdOptionsBuilder setCustomControlsRequested(boolean customControlsRequested) {
            this.customControlsRequested = customControlsRequested;
            return this;
        }

        public AdOptions.AdOptionsBuilder setReturnUrlsOnly(boolean returnUrlsOnly) {
            this.returnUrlsOnly = returnUrlsOnly;
            return this;
        }

        public AdOptions.AdOptionsBuilder setVideoOptions(x_2 videoOptions){
            this.videoOptions = videoOptions;
            return this;
        }
    }

    public int getAdChoicesPlacement() {
        return this.videoOptionsFlag;
    }


    public int getMediaAspectRatio() {
        return this.adChoicesPlacement;
    }


    public int getVideoOptionsFlag() {
        return this.mediaAspectRatio;
    }


    public x_2 getVideoOptions(){
        return this.videoOptions;
    }


    public boolean isCustomControlsRequested() {
        return this.customControlsRequested;
    }


    public boolean isReturnUrlsOnly() {
        return this.returnUrlsOnly;
    }



    /**
     * Package-private, so code outside app.ads can create instances only through
     * AdOptionsBuilder.build().
     */
    AdOptions(AdOptions.AdOptionsBuilder builder, BuilderMarker marker) {
        this.returnUrlsOnly = builder.returnUrlsOnly;
        this.adChoicesPlacement = builder.adChoicesPlacement;
        this.mediaAspectRatio = builder.mediaAspectRatio;
        this.customControlsRequested = builder.customControlsRequested;
        this.videoOptionsFlag = builder.videoOptionsFlag;
        this.videoOptions = builder.videoOptions;
        this.startMuted = builder.startMuted;
    }

    public final boolean isStartMuted() {
        return startMuted;
    }
}
