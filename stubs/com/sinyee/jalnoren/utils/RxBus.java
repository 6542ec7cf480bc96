// Stand-in for the SDK's event bus: RxJava 1 subjects per tag; a post reaches the observables registered under its tag.
package com.sinyee.jalnoren.utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Map<Object, List<Registration>> registrations = new ConcurrentHashMap<>();

    private static final class Registration {
        final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());
        Observable<?> observable;
    }

    public static RxBus get() {
        return INSTANCE;
    }

    /**
     * A new observable of the events of the given type posted under the tag from now on.
     */
    public <T> Observable<T> register(Object tag, Class<T> clazz) {
        Registration registration = new Registration();
        Observable<T> observable = registration.subject.ofType(clazz);
        registration.observable = observable;
        registrations.computeIfAbsent(tag, k -> new CopyOnWriteArrayList<>()).add(registration);
        return observable;
    }

    /**
     * Ends the observable returned by register for this tag; it gets no further events.
     */
    public void unregister(Object tag, Observable<?> observable) {
        List<Registration> list = registrations.get(tag);
        if (list == null) {
            return;
        }
        for (Registration registration : list) {
            if (registration.observable == observable) {
                list.remove(registration);
                registration.subject.onCompleted();
            }
        }
    }

    /**
     * Posts the event under itself as the tag.
     */
    public void post(Object event) {
        post(event, event);
    }

    public void post(Object tag, Object event) {
        List<Registration> list = registrations.get(tag);
        if (list == null) {
            return;
        }
        for (Registration registration : list) {
            registration.subject.onNext(event);
        }
    }
}
