// Stand-in for the generated base of AutoValue_BannerInstructions (Mapbox directions models): the
// fields behind BannerInstructions's accessors.
package com.mapbox.directions.v5.models;

abstract class $AutoValue_BannerInstructions extends BannerInstructions {

    private final double distanceAlongGeometry;
    private final BannerText primary;
    private final BannerText secondary;
    private final String turnIcon;

    $AutoValue_BannerInstructions(double distanceAlongGeometry, BannerText primary, BannerText secondary,
                                  String turnIcon) {
        this.distanceAlongGeometry = distanceAlongGeometry;
        this.primary = primary;
        this.secondary = secondary;
        this.turnIcon = turnIcon;
    }

    @Override
    public double distanceAlongGeometry() {
        return distanceAlongGeometry;
    }

    @Override
    public BannerText primary() {
        return primary;
    }

    @Override
    public BannerText secondary() {
        return secondary;
    }

    @Override
    public String turnIcon() {
        return turnIcon;
    }

    /**
     * Only toString is given here; the generated AutoValue class also overrides equals and
     * hashCode by value, so banners with equal fields compare unequal in this stub.
     */
    @Override
    public String toString() {
        return "BannerInstructions{distanceAlongGeometry=" + distanceAlongGeometry + ", primary=" + primary
                + ", secondary=" + secondary + ", turnIcon=" + turnIcon + "}";
    }
}
