// Stand-in for the generated base of AutoValue_BannerComponents (Mapbox directions models): the
// field behind BannerComponents's accessor.
package com.mapbox.directions.v5.models;

abstract class $AutoValue_BannerComponents extends BannerComponents {

    private final String text;

    $AutoValue_BannerComponents(String text) {
        this.text = text;
    }

    @Override
    public String text() {
        return text;
    }

    @Override
    public String toString() {
        return "BannerComponents{text=" + text + "}";
    }
}
