// Stand-in for com.google.firebase.perf.FirebasePerformance (Firebase Performance Monitoring, not served). It
// collects and reports nothing; it only keeps the setting. Only the members the app calls.
package com.google.firebase.perf;

public class FirebasePerformance {

    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    private volatile boolean performanceCollectionEnabled = true;

    private FirebasePerformance() {
    }

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public void setPerformanceCollectionEnabled(boolean enabled) {
        // Only stores the flag; Firebase Performance uses it to turn its trace collection on or
        // off.
        performanceCollectionEnabled = enabled;
    }
}
