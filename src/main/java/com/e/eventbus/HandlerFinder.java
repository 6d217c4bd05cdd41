/*
 * Declares the two lookups that find, on a listener object, its event producers keyed by event
 * type and its sets of subscriber handlers per type; defaultFinder hands both to HandlerScanner.
 */
package com.e.eventbus;

import java.util.Map;
import java.util.Set;

interface HandlerFinder {
    Map<Class<?>, EventProducer> findProducers(Object object);

    Map<Class<?>, Set<EventHandler>> findSubscribers(Object object);

    HandlerFinder defaultFinder = new HandlerFinder() {
        @Override
        public Map<Class<?>, EventProducer> findProducers(Object listener) {
            return HandlerScanner.scanProducers(listener);
        }

        @Override
        public Map<Class<?>, Set<EventHandler>> findSubscribers(Object listener) {
            return HandlerScanner.scanSubscribers(listener);
        }
    };

}
