/*
 * Each builder stores hit fields under short keys in a private map; setters return the builder for
 * chaining, and build returns a copy.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' hit builders (the library is not served here): each builder
 * collects its fields into the map that Tracker.send takes. Nothing is sent anywhere.
 */
public class HitBuilders {

    @SuppressWarnings("unchecked")
    public static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> mFields = new HashMap<>();

        protected T set(String key, String value) {
            mFields.put(key, value);
            return (T) this;
        }

        public T setCustomDimension(int index, String dimension) {
            return set("cd" + index, dimension);
        }

        public Map<String, String> build() {
            return new HashMap<>(mFields);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("el", label);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("t", "screenview");
        }
    }

    public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {
        public AppViewBuilder() {
            set("t", "screenview");
        }
    }
}
