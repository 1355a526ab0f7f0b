// Stand-in for the generated base of AutoValue_BannerText (Mapbox directions models): the fields
// behind BannerText's accessors.
package com.mapbox.directions.v5.models;

import java.util.List;

abstract class $AutoValue_BannerText extends BannerText {

    private final String text;
    private final List<BannerComponents> components;

    $AutoValue_BannerText(String text, List<BannerComponents> components) {
        this.text = text;
        this.components = components;
    }

    @Override
    public String text() {
        return text;
    }

    @Override
    public List<BannerComponents> components() {
        return components;
    }

    @Override
    public String toString() {
        return "BannerText{text=" + text + ", components=" + components + "}";
    }
}
