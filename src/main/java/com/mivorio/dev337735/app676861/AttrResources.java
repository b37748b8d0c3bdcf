/*
 * Exposes the AspectRatioImageView attribute index array from R under a nested name.
 */
package com.mivorio.dev337735.app676861;

final class AttrResources {

    static final class StyleableAttrs {

        /**
         * Indexes: 0 flags, 1 heightRatio, 2 parentViewId, 3 widthRatio.
         */
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
