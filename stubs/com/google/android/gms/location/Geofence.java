/*
 * STAND-IN for Google Play services' com.google.android.gms.location.Geofence (old API): a circle
 * around a place, watched for the phone entering or leaving it.
 */
package com.google.android.gms.location;

public interface Geofence {
    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;
    long NEVER_EXPIRE = -1L;

    String getRequestId();

    /** Builds a geofence. */
    final class Builder {
        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        /**
         * Ignored in this stub, like setTransitionTypes below; Play services keep both.
         */
        public Builder setExpirationDuration(long durationMillis) {
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            return this;
        }

        /**
         * No checks here, unlike Play services, whose build() throws when the id, region,
         * transitions or expiration are unset.
         */
        public Geofence build() {
            return new Circle(requestId, latitude, longitude, radius);
        }
    }

    /** A built geofence. */
    final class Circle implements Geofence {
        public final String requestId;
        public final double latitude;
        public final double longitude;
        public final float radius;

        Circle(String requestId, double latitude, double longitude, float radius) {
            this.requestId = requestId;
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
        }

        @Override
        public String getRequestId() {
            return requestId;
        }
    }
}
