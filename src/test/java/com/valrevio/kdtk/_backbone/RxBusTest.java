/*
 * Subscribes to VipAdvertisementEvent on the default RxBus, posts that type and one other, and
 * checks that the handler gets only its own type, keeps receiving after its first call throws, and
 * hears nothing after unsubscribe. got is checked right after the posts with no looper pumping, so
 * the test relies on delivery during post.
 */
package com.valrevio.kdtk._backbone;

import static org.junit.Assert.assertEquals;

import com.valrevio.kdtk._backbone.bus.RxBus;
import com.valrevio.kdtk._backbone.bus.RxBusSubscriber;
import com.valrevio.kdtk.main.model.busevent.JumpEvent;
import com.valrevio.kdtk.main.model.busevent.VipAdvertisementEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    @Test
    public void subscribersGetTheirTypeAndSurviveAFailingHandler() {
        List<String> got = new ArrayList<>();
        Subscription subs = RxBus.getDefault().toObservable(VipAdvertisementEvent.class)
                .subscribe(new RxBusSubscriber<VipAdvertisementEvent>() {
                    @Override
                    protected void onEvent(VipAdvertisementEvent event) {
                        got.add(event.getType());
                        // Only the first delivery throws, and "1" is added just before it.
                        if (got.size() == 1) {
                            throw new IllegalStateException("handler fails once");
                        }
                    }
                });

        RxBus.getDefault().post(new VipAdvertisementEvent("1"));
        // A JumpEvent is of another type and must not reach this subscriber.
        RxBus.getDefault().post(new JumpEvent(0));
        RxBus.getDefault().post(new VipAdvertisementEvent("2"));
        subs.unsubscribe();
        RxBus.getDefault().post(new VipAdvertisementEvent("3"));

        // "1" comes from the call that threw, "2" shows the subscription outlived it, and "3" came
        // after unsubscribe.
        assertEquals("[1, 2]", got.toString());
    }
}
