/*
 * Works out where a picture lands inside a frame. Both sizes go in as Dimensions, calculate scales
 * the content by one factor so that it fits, and then centres it. The result comes back as Bounds
 * in the frame's own pixel coordinates.
 */
package app.util2;

/**
 * Fits a picture of given dimensions inside a frame, keeping its aspect ratio, centred.
 */
public final class ImageFitCalculator {

    private ImageFitCalculator() {
    }

    public static final class Dimensions {
        final int width;
        final int height;

        /**
         * A null side becomes 0, which calculate then treats as a picture of unknown size.
         */
        public Dimensions(Integer width, Integer height) {
            this.width = width == null ? 0 : width;
            this.height = height == null ? 0 : height;
        }
    }

    public static final class Bounds {
        public final int left;
        public final int top;
        public final int right;
        public final int bottom;

        Bounds(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /** The content's bounds inside the frame; content without a size fills the frame. */
    public static Bounds calculate(Dimensions frame, Dimensions content) {
        if (content.width <= 0 || content.height <= 0) {
            return new Bounds(0, 0, frame.width, frame.height);
        }
        // The smaller ratio wins, so both sides fit. For example, a 1000x800 frame and a 4000x3000
        // picture give min(0.25, 0.267) = 0.25, so the picture is drawn at 1000x750. A picture
        // smaller than the frame gets a factor above 1 and is scaled up.
        float scale = Math.min(frame.width / (float) content.width, frame.height / (float) content.height);
        int width = Math.round(content.width * scale);
        int height = Math.round(content.height * scale);
        // Halving uses integer division. With 800 - 750 the top is 25, giving bounds (0, 25, 1000,
        // 775), and an odd leftover pixel goes to the right or bottom edge.
        int left = (frame.width - width) / 2;
        int top = (frame.height - height) / 2;
        return new Bounds(left, top, left + width, top + height);
    }
}
