// Stand-in for Firebase Performance's Trace: nothing is measured or reported. putAttribute takes
// null values too (XML passes a null message or timeout).
package com.google.firebase.perf.metrics;

public class Trace {

    private final String name;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
    }

    public void stop() {
    }

    public void putAttribute(String attribute, String value) {
    }
}
