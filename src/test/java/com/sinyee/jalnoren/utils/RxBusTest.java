package com.sinyee.jalnoren.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;

public class RxBusTest {

    @Test
    public void postReachesOnlyItsTagAndStopsAfterUnregister() {
        RxBus bus = RxBus.get();
        List<String> a = new ArrayList<>();
        List<String> b = new ArrayList<>();
        Observable<String> oa = bus.register("RxBusTest.A", String.class);
        Observable<String> ob = bus.register("RxBusTest.B", String.class);
        oa.subscribe(a::add);
        ob.subscribe(b::add);

        bus.post("RxBusTest.A", "one");
        bus.post("RxBusTest.B", "two");
        bus.post("RxBusTest.A", 3); // not a String: filtered out
        assertEquals(Collections.singletonList("one"), a);
        assertEquals(Collections.singletonList("two"), b);

        bus.unregister("RxBusTest.A", oa);
        bus.post("RxBusTest.A", "three");
        bus.post("RxBusTest.B", "four");
        assertEquals(Collections.singletonList("one"), a);
        assertEquals(Arrays.asList("two", "four"), b);
        bus.unregister("RxBusTest.B", ob);
    }

    @Test
    public void singleArgumentPostUsesTheEventAsTag() {
        List<String> got = new ArrayList<>();
        Observable<String> o = RxBus.get().register("RxBusTest.GOBACK", String.class);
        o.subscribe(got::add);
        RxBus.get().post("RxBusTest.GOBACK");
        RxBus.get().post("RxBusTest.other");
        RxBus.get().unregister("RxBusTest.GOBACK", o);
        assertEquals(Collections.singletonList("RxBusTest.GOBACK"), got);
    }
}
